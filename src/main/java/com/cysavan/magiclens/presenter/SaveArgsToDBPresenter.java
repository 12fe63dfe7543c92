/*
 * Stores a fetched AR case in the local database together with the app's runtime package directory
 * on external storage. The activity is used only to read its package name for that path. The
 * caller supplies all four DAOs, and the database model does the writing.
 */
package com.cysavan.magiclens.presenter;

import com.cysavan.magiclens.StaticValue;
import com.cysavan.magiclens.activity.base.BaseUnityActivity;
import com.cysavan.magiclens.beans.ArCaseContent;
import com.cysavan.magiclens.model.OperateDBModel;
import com.cysavan.magiclens.model.OperateDBModelImpl;
import com.cysavan.magiclens.offlinecasehandle.ArCaseContentModelDao;
import com.cysavan.magiclens.offlinecasehandle.InstanceModelDao;
import com.cysavan.magiclens.offlinecasehandle.ResourceModelDao;
import com.cysavan.magiclens.offlinecasehandle.ResourcePathDao;

import org.normelor.lib.util.FileUtil;

public class SaveArgsToDBPresenter {
    private OperateDBModel dbModel = new OperateDBModelImpl();
    private BaseUnityActivity activity;

    public SaveArgsToDBPresenter(BaseUnityActivity activity){
        this.activity = activity;
    }

    /**
     * 将AR案例info保存至数据库
     * @param arCaseContent 返回的数据内容
     */
    public void saveArCaseToDb(ArCaseContentModelDao contentDao,
                               InstanceModelDao instanceModelDao,
                               ResourceModelDao resourceModelDao,
                               ResourcePathDao resourcePathDao,
                               ArCaseContent arCaseContent) {
        // The path is the external storage root, then the androidDataPath constant, the package
        // name and files/runtimedir/Package/. The collection presenter builds the same path when
        // it caches case info.
        String path = FileUtil.getExternalStorageDirPath()
                      + StaticValue.androidDataPath
                      + activity.getPackageName()
                      + "/files/runtimedir/Package/";
        dbModel.saveArCaseInfo(contentDao,
                               instanceModelDao,
                               resourceModelDao,
                               resourcePathDao,
                               arCaseContent,
                               path);
    }

}

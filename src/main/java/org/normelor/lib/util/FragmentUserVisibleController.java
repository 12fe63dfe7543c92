package org.normelor.lib.util;

import android.annotation.SuppressLint;

/**
 * Callbacks for managing a Fragment's user-visible state.
 */
@SuppressLint("LongLogTag")
public class FragmentUserVisibleController{

    /**
     * Only the callback contract is declared; this class itself holds no state and no visibility
     * logic.
     */
    public interface UserVisibleCallback{

        /** 暂缓显示至用户 */
        void setWaitingShowToUser(boolean isWaitingShowToUser);

        /** 是否正在被等待对用户可见 */
        boolean isWaitingShowToUser();

        /** 当前是否对用户可见 */
        boolean isVisibleToUser();

        /**
         * 当Fragment对用户可见或不可见时回调，类似Fragment自带的setUserVisibleHint()
         * 
         * @param isVisibleToUser
         * @param invokeInvisibleAnyway
         */
        void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInvisibleAnyway);

        /** 几乎等同Fragment自带的setUserVisibleHint() */
        void callSuperSetUserVisibleHint(final boolean isVisibleToUser);
    }
}

package com.cysavan.magiclens.beans;

import java.util.List;

/**
 * The "open a case" message sent to Unity's UnityAPI.API as {"ApiID","ApiDes","Args"}, with Args
 * the case object.
 */
public class OpenUnityMsg {

    private String ApiID;
    private String ApiDes;
    private ArgsBean Args;

    public void setApiID(String apiID) {
        this.ApiID = apiID;
    }

    public void setApiDes(String apiDes) {
        this.ApiDes = apiDes;
    }

    public void setArgs(ArgsBean args) {
        this.Args = args;
    }

    public static class ArgsBean {

        private ArcaseBean arcase;

        public void setArcase(ArcaseBean arcase) {
            this.arcase = arcase;
        }

        public static class ArcaseBean {

            private long id;
            private List<InstanceBean> instance;

            public void setId(long id) {
                this.id = id;
            }

            public void setInstance(List<InstanceBean> instance) {
                this.instance = instance;
            }

            /**
             * An element of "items" in the arcase detail response, passed on to Unity whole.
             */
            public static class InstanceBean extends ArCaseContent.InstanceBean {
            }
        }
    }
}

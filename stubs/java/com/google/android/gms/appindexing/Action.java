// Stand-in for Google app indexing's Action (com.google.android.gms.appindexing), written for this project from its callers.
package com.google.android.gms.appindexing;

/**
 * What the user did with a Thing.
 */
public class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    private final String mType;
    private final Thing mObject;
    private final String mActionStatus;

    private Action(String type, Thing object, String actionStatus) {
        mType = type;
        mObject = object;
        mActionStatus = actionStatus;
    }

    public static class Builder {
        private final String mType;
        private Thing mObject;
        private String mActionStatus;

        public Builder(String type) {
            mType = type;
        }

        public Builder setObject(Thing object) {
            mObject = object;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            mActionStatus = actionStatus;
            return this;
        }

        /**
         * This build() accepts an Action whose object was never set, unlike Google's builder,
         * which throws when setObject was not called first.
         */
        public Action build() {
            return new Action(mType, mObject, mActionStatus);
        }
    }
}

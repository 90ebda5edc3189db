// Stand-in for the Facebook SDK's GameRequestContent.
package com.facebook.share.model;

public final class GameRequestContent {
    /**
     * Only SEND is here; the SDK's enum has more actions, such as ASKFOR and TURN.
     */
    public enum ActionType { SEND }

    private final String message;
    private final String title;
    private final String to;
    private final String objectId;
    private final ActionType actionType;

    private GameRequestContent(Builder b) {
        message = b.message;
        title = b.title;
        to = b.to;
        objectId = b.objectId;
        actionType = b.actionType;
    }

    /**
     * The SDK's content exposes getters and is parcelable; this one offers only this string.
     */
    @Override
    public String toString() {
        return "GameRequestContent{title=" + title + ", message=" + message + ", to=" + to + ", objectId=" + objectId
                + ", actionType=" + actionType + "}";
    }

    public static final class Builder {
        private String message;
        private String title;
        private String to;
        private String objectId;
        private ActionType actionType;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public Builder setObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}

package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/** Stand-in for the support library's NotificationCompat: hands on to Notification.Builder. */
public class NotificationCompat {

    /** The builder with the members TalkingService chains, named as the shrinker left them. */
    public static class Builder {

        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder a(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        public Builder a(boolean showWhen) {
            builder.setShowWhen(showWhen);
            return this;
        }

        public Builder b(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder c(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Builder b(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder a(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
            return this;
        }

        public Notification b() {
            return builder.build();
        }
    }
}

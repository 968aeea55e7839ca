// Stand-in for the maker's share SDK class cn.callalin.android.share.refactor.ShareManager.
// share() hands the content to the channel's client app with an ACTION_SEND intent and reports
// the result to the callback: start, then success (the client took it), client missing (the
// client app is not installed) or error, then end.
package cn.callalin.android.share.refactor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Arrays;

import share.ShareInfo;

import sharing.ShareCallback;

public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private Context context;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void share(Params params, ShareCallback callback) {
        callback.onShareStart(params);
        try {
            if (context == null) {
                throw new IllegalStateException("ShareManager.init was not called");
            }
            ShareChannel channel = params.getShareChannel();
            if (channel == null) {
                throw new IllegalArgumentException("no share channel");
            }
            if (!isInstalled(channel.getClientPackage())) {
                callback.onShareClientMissing(params,
                        new IllegalStateException(channel.getClientPackage() + " is not installed"));
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(channel.getClientPackage());
            intent.putExtra("share_key", params.getShareKey());
            if (params.getType() == ShareType.SHARE_IMAGE && params.getImage() != null) {
                intent.setType("image/*");
                intent.putExtra("image_bytes", params.getImage());
            } else {
                intent.setType("text/plain");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            callback.onShareSuccess(new ShareInfo(params));
        } catch (RuntimeException e) {
            callback.onShareError(params, e);
        } finally {
            callback.onShareEnd(params);
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static class Params {
        private final String shareKey;
        private ShareChannel shareChannel;
        private ShareType type = ShareType.SHARE_WEBPAGE;
        private byte[] image;

        public Params() {
            this(null);
        }

        public Params(String shareKey) {
            this.shareKey = shareKey;
        }

        public String getShareKey() {
            return shareKey;
        }

        public ShareChannel getShareChannel() {
            return shareChannel;
        }

        public void setShareChannel(ShareChannel shareChannel) {
            this.shareChannel = shareChannel;
        }

        public void setChannel(ShareChannel channel) {
            this.shareChannel = channel;
        }

        public ShareType getType() {
            return type;
        }

        public void setType(ShareType type) {
            this.type = type;
        }

        public byte[] getImage() {
            return image;
        }

        public void setImage(byte[] image) {
            this.image = image == null ? null : Arrays.copyOf(image, image.length);
        }
    }
}

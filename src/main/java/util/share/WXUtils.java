/*
 * Builds WX share requests for commodities, medals, chop items, invites and generic API-backed
 * shares, and sends them through the static api. Most sends then append a WXShareItem subtype to
 * the static shareItems list. shareFinish reads the last entry and picks a finisher by its type
 * and ids. On success that finisher reports the share to the server with a GET or POST, then
 * removes the entry and nulls the list once it is empty. api is created only by registerApp, so
 * registerApp must run before any send. Commodity and medal sends also schedule a delayed handler
 * that calls shareFinish(true).
 */
package util.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

import solviza.data.Common;
import solviza.view.LoadingDialog;

import util.misc.CustomToast;
import util.misc.DiscreteListener;
import util.misc.DiscreteManager;
import util.misc.DiscreteManagerUtils;

public class WXUtils {
    /**
     * Record of a sendToWX share. shareFinish routes it to finishFinal, which posts to the stored
     * apiUrl with the stored id.
     */
    public static class WXShareFinalItem extends WXShareItem {
        String id;
        String apiUrl;
    }

    /**
     * Record of a sendToWXWithPrisoner share. shareFinish routes it to shareChopFinish, which
     * posts chopId under the key id.
     */
    public static class WXChopItem extends WXShareItem {
        String chopId;
    }

	/**
	 * Base record of one sent share, read back by the finishers. commodityId and medalId choose
	 * the finisher. When both are negative the item is an invite, a positive medalId makes it a
	 * medal share, and anything else is finished as a commodity share.
	 */
	public static class WXShareItem {
		long commodityId;
        /**
         * Defaults to -1 so that commodity and invite items never match the medal branch of
         * shareFinish.
         */
        long medalId = -1;
		// share src
		String source;
		// whether is to share to session
		boolean isSession;
		// share description
		String article;
	}

    /**
     * Fallback used by sendToWX when the thumbnail is not cached. sendToWx stores the share fields
     * and starts a download. If a bitmap comes back at once it shares immediately; otherwise it
     * shares from DiscreteFinished when the download with the remembered id completes. Progress
     * callbacks abort the download after 5000 ms.
     */
    public static class WXDownLoadImageTask implements DiscreteListener {
        LoadingDialog loadingDialog;
        /**
         * Id of the pending download. It is set to 0 on timeout, so a late finish reporting the
         * old id no longer matches and nothing is shared.
         */
        int downloadId;
        long startTime;
        private String apiUrl;
        private String title;
        private String webpageUrl;
        private String description;
        private String id;
        private boolean isSession;

        @Override
        public void DiscreteFinished(DiscreteManager taskManager, Object key,
                                     int count, Object result, int errCode) {
            // The dialog is dismissed on every finish, but sharing happens only when count equals
            // the stored download id, and the bitmap is taken from key.
            loadingDialog.cancel();
            if (downloadId == count)
                shareToWx((Bitmap) key);

        }

        @Override
        public void queue_upload_progress(DiscreteManager taskManager,
                                          int fileId, Object key, int count, int max) {
        }

        @Override
        public void queue_download_progress(DiscreteManager taskManager,
                                            int fileId, Object key, int count, int max) {
            // The timeout is checked only when progress is reported. For example, with a start at
            // 1000 ms and progress at 6500 ms, 5500 is over 5000, so the dialog closes, the
            // download is cancelled and downloadId is zeroed.
            long nowTime = System.currentTimeMillis();
            if (nowTime - startTime > 5000) {
                loadingDialog.cancel();
                DiscreteManagerUtils.Cancel(downloadId);
                downloadId = 0;
            }
        }

        public void sendToWx(Context context, String apiUrl, String title, String webpageUrl, String description, String id, boolean isSession, String picurl) {
            this.apiUrl = apiUrl;
            this.title = title;
            this.webpageUrl = webpageUrl;
            this.description = description;
            this.id = id;
            this.isSession = isSession;

            // DownloadURL fills the single slot, which is read below as the download id when no
            // bitmap comes back.
            int[] downloadIdRef = new int[1];

            // A non-null result is used directly. If the result is null, this task, passed as
            // listener, receives the download callbacks.
            Bitmap bitmap = DiscreteManagerUtils.DownloadURL(picurl, 100, 100, 0, this, null, downloadIdRef);
            if (bitmap != null) {
                shareToWx(bitmap);
            } else {
                // image is still downloading; shared from DiscreteFinished
                downloadId = downloadIdRef[0];
                loadingDialog = LoadingDialog.createLoadingDialog(context);
                loadingDialog.setLoadingText("正在加载...");
                loadingDialog.show();
                // startTime is set only here, so the 5000 ms limit counts from the moment the
                // loading dialog appears.
                startTime = System.currentTimeMillis();
            }

        }

        /**
         * Builds a webpage message from the fields saved by sendToWx, with the given bitmap as
         * thumbnail. It then sends the message and appends a WXShareFinalItem so that finishFinal
         * can later post to apiUrl.
         */
        public void shareToWx(Bitmap bitmap) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = webpage;
            msg.title = title;
            msg.description = description;
            msg.setThumbImage(bitmap);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current millisecond time as text serves as the transaction id, so two sends
            // within the same millisecond get the same id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            if (isSession) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                // A timeline share needs the installed app's support API to exceed this fixed
                // threshold. Otherwise a toast is shown and the method returns before sending or
                // recording anything.
                if (api.getWXAppSupportAPI() > 553779201) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else {
                    CustomToast.showToast("你的微信版本不支持分享到朋友圈，请升级微信客户端", false, false);
                    return;
                }
            }
            api.sendReq(req);

            // The record is added only after sendReq, so an unsupported timeline share leaves
            // shareItems unchanged.
            WXShareFinalItem item = new WXShareFinalItem();
            item.source = webpageUrl;
            item.article = description;
            item.isSession = isSession;
            item.id = id;
            item.apiUrl = apiUrl;


            // The list is created lazily here and set back to null by the finishers once it is
            // empty.
            if (shareItems == null)
                shareItems = new ArrayList<WXShareItem>();
            shareItems.add(item);
        }
    }




	/**
	 * Created once by registerApp and used directly by every sender, so it stays null until then.
	 */
	static IWXAPI api;
	/**
	 * Pending shares, newest last. Every finisher reads only the last entry, and null means
	 * nothing is pending.
	 */
	static ArrayList<WXShareItem> shareItems = null;

	/**
	 * Completes the newest pending share: the last item's runtime type, then its ids, select the
	 * finisher, and succ decides whether the server is told. For example, an item with commodityId
	 * 42 and medalId -1 fails the invite test (42 is not negative) and the medal test (-1 is not
	 * positive). It therefore takes the inline commodity branch, which sends a GET to
	 * /sns/weixin_share.json with commodity_id=42.
	 */
	public static void shareFinish(boolean succ) {
		// A delayed handler that fires after the list was emptied ends here without doing
		// anything.
		if (shareItems == null)
			return;
		final WXShareItem item = shareItems.get(shareItems.size() - 1);
        // instanceof also matches subclasses, while the chop check below requires the exact
        // WXChopItem class.
        if (item instanceof WXShareFinalItem) {
            finishFinal(succ);
        } else if (item.getClass().equals(WXChopItem.class))
            shareChopFinish(succ);
		else if (item.commodityId < 0 && item.medalId < 0){
			finishInvite(succ);
		} else if (item.medalId > 0)
		    finishMedal(succ);
		else {
		    System.out.println("@@@ WX commo finish");
		    if (item != null && succ) {
		        // Parameters are appended directly after auth_token= in the request path. Only
		        // article is URL-encoded; source is inserted as given.
		        StringBuilder params = new StringBuilder();

		        params.append("&commodity_id=").append(item.commodityId);
		        params.append("&is_session=").append(item.isSession ? 1
		                : 0);
		        params.append("&source=").append(item.source);
		        params.append("&article=").append(URLEncoder.encode(item.article));
		        Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(
		                "/sns/weixin_share.json?&auth_token=" + params.toString(), null, null, 0);
		        System.out.println("@@@ WX commo finish succ");
		    }

		    // The item is removed whether succ is true or false, so a failed share is dropped
		    // without a report.
		    if (item != null)
		        shareItems.remove(item);
		    if (shareItems.size() == 0)
		        shareItems = null;
		}
	}

	/**
	 * On success sends a GET to /me/invite_weixin.json with is_session, source and the encoded
	 * article, then removes the last item. For items queued by the six-argument inviteFromWX this
	 * is a second call to that endpoint, because the sender already called it when sending.
	 */
	private static void finishInvite(boolean succ) {
		final WXShareItem item = shareItems.get(shareItems.size() - 1);

		System.out.println("@@@ WX invite finish");
		if (item != null && succ) {
		    StringBuilder params = new StringBuilder();

		    params.append("&is_session=").append(item.isSession ? 1 : 0);
		    params.append("&source=").append(item.source);
		    params.append("&article=").append(URLEncoder.encode(item.article));
			Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(
	                "/me/invite_weixin.json?&auth_token=" + params.toString(), null, null, 0);
			System.out.println("@@@ WX invite finish succ");
		}

		if (item != null)
			shareItems.remove(item);
		if (shareItems.size() == 0)
			shareItems = null;
	}
	
    /**
     * On success sends a GET to /sns/weixin_share.json with medal_id in place of commodity_id,
     * then removes the last item and nulls the list if it is empty.
     */
    private static void finishMedal(boolean succ) {
        final WXShareItem item = shareItems.get(shareItems.size() - 1);

        System.out.println("@@@ WX medal finish");
        if (item != null && succ) {
            StringBuilder param = new StringBuilder();

            param.append("&medal_id=").append(item.medalId);
            param.append("&is_session=").append(item.isSession ? 1 : 0);
            param.append("&source=").append(item.source);
            param.append("&article=").append(URLEncoder.encode(item.article));

            Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(
                    "/sns/weixin_share.json?&auth_token=" + param.toString(), null, null, 0);
            System.out.println("@@@ WX medal succ");
        }

        if (item != null)
            shareItems.remove(item);
        if (shareItems.size() == 0)
            shareItems = null;
    }

    /**
     * On success posts to the item's apiUrl plus ?&auth_token=, with source, article and id
     * URL-encoded and is_session as 1 or 0. Unlike the other finishers it then clears the whole
     * list, so older pending items are dropped without being reported.
     */
    private static void finishFinal(boolean succ) {
        final WXShareFinalItem item = (WXShareFinalItem) shareItems.get(shareItems.size() - 1);

        if (item != null && succ) {
            StringBuilder params = new StringBuilder();

            params.append(item.apiUrl).append("?&auth_token=");

            Dictionary<String, Object> _params = new Hashtable<String, Object>();
            _params.put("source", URLEncoder.encode(item.source));
            _params.put("article", URLEncoder.encode(item.article));
            _params.put("id", URLEncoder.encode(item.id));
            _params.put("is_session", item.isSession ? 1 : 0);

            Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(params.toString(), _params, null, null, 0);
        }
        shareItems.clear();
        shareItems = null;
    }
	
	/**
	 * Queues a record that is finished as a commodity share, or as an invite when commodity_id is
	 * negative, as inviteFromWX passes -1.
	 */
	public static void shareTo(String source, String article, boolean isSession, long commodity_id) {
		WXShareItem item = new WXShareItem();
		item.source = source;
		item.article = article;
		item.isSession = isSession;
		item.commodityId = commodity_id;
		if (shareItems == null) {
			shareItems = new ArrayList<WXShareItem>();
		}
		shareItems.add(item);
		// After 10000 ms ShareDelayHandler calls shareFinish(true), which finishes whatever item
		// is last at that moment.
		new ShareDelayHandler().sendEmptyMessageDelayed(0, 10000);
	}

    /**
     * commodityId is forced to -1, so a positive medal_id leads to finishMedal, while a medal_id
     * of 0 or below makes the item finish as an invite.
     */
    public static void shareToWithMedal(String source, String article, boolean isSession, long medal_id) {
        WXShareItem item = new WXShareItem();
        item.source = source;
        item.article = article;
        item.isSession = isSession;
        item.commodityId = -1;
        item.medalId = medal_id;
        if (shareItems == null) {
            shareItems = new ArrayList<WXShareItem>();
        }
        shareItems.add(item);
        // After 10000 ms MedalShareDelayHandler calls shareFinish(true) on whatever item is then
        // last.
        new MedalShareDelayHandler().sendEmptyMessageDelayed(0, 10000);
    }

    /**
     * Queues a chop record, leaving isSession at false, and schedules no delayed handler. Its
     * report happens only when shareFinish or shareChopFinish is called.
     */
    public static void shareToWarrant(String source, String article, String chopId) {
        WXChopItem item = new WXChopItem();
        item.source = source;
        item.article = article;
        item.chopId = chopId;
        if (shareItems == null) {
            shareItems = new ArrayList<WXShareItem>();
        }
        shareItems.add(item);
    }

	/**
	 * Sends an invite as a webpage message linking to source and reports it at once with a GET. It
	 * then queues the invite through shareTo with commodity id -1, so the delayed finish routes it
	 * to finishInvite.
	 */
	public static void inviteFromWX(Context context,
			boolean isSession, String title, Bitmap bitmap,
			String description, String source) {
		// create textobject
		WXTextObject textObj = new WXTextObject();
		textObj.text = description;
		// create msg
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.title = title;
		msg.description = description;

		// When no bitmap is supplied, a bundled drawable resource becomes the thumbnail.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					2130838758);
		}

		msg.setThumbImage(bitmap);

		// create webpage obj
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = source;
		// This replaces the text object set above, so the request carries the webpage link while
		// description remains in msg.description.
		msg.mediaObject = webpage;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;

		if (isSession) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			if (api.getWXAppSupportAPI() > 553779201) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				CustomToast.showToast("你的微信版本不支持分享到朋友圈，请升级微信客户端", false, false);
				return;
			}
		}
		api.sendReq(req);

        int nIsSession = isSession ? 1 : 0;
        StringBuilder params = new StringBuilder();
        params.append("&is_session=").append(nIsSession);
        // source is appended unencoded and no article is sent in this immediate report.
        params.append("&source=").append(source);
        Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi("/me/invite_weixin.json?&auth_token="
                        + params.toString(), null, null, 0);
		shareTo(source, description, isSession, -1);
	}

	/**
	 * Same invite send with a fixed title and the bundled thumbnail. It reports only through the
	 * immediate GET and queues nothing, so no later finish runs for it.
	 */
	public static void inviteFromWX(Context context,
			boolean isSession,
			String description, String source) {
		// create textobject
		WXTextObject textObj = new WXTextObject();
		textObj.text = description;
		// create msg
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.title = "麦圈换物";
		msg.description = description;		
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), 2130838758);

		msg.setThumbImage(bitmap);

		// create webpage obj
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = source;
		msg.mediaObject = webpage;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;

		if (isSession) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			if (api.getWXAppSupportAPI() > 553779201) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				CustomToast.showToast("你的微信版本不支持分享到朋友圈，请升级微信客户端", false, false);
				return;
			}
		}
		api.sendReq(req);

        int nIsSession = isSession ? 1 : 0;
        StringBuilder params = new StringBuilder();
        params.append("&is_session=").append(nIsSession);
        params.append("&source=").append(source);
        Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi("/me/invite_weixin.json?&auth_token="
                        + params.toString(), null, null, 0);
	}

	/**
	 * Creates api only on the first call but registers the app id on every call, so repeated calls
	 * reuse one instance.
	 */
	public static void registerApp(Context context) {
		if (api == null)
			api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
	}
	
	public static boolean isWXInstalled() {
		// Uses api directly, so calling this before registerApp throws a NullPointerException.
		return api.isWXAppInstalled();
	}
	
	public static IWXAPI getWXApi() {
		return api;
	}
	
	public static void showWXDialog(Activity activity, final String title,
			final String webpageUrl, final String description,
			final Bitmap bitmap, final long commodityId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("麦圈换物");
		final String[] items = { "分享给微信好友", "分享到微信朋友圈" };
		// The listener maps item 0 to a session send and item 1 to a timeline send through
		// sendToWXWithCommodity.
		builder.setItems(items, new CommodityShareDialogListener(title, webpageUrl, description, bitmap, commodityId));
		// The cancel button has no listener, so it only closes the dialog.
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * Sends a webpage message with a compressed thumbnail, queues a commodity record through
	 * shareTo (which schedules the delayed finish), and then recycles the compressed bitmap.
	 */
	public static void sendToWXWithCommodity(boolean is_to_session, String title,
			String url, String description, Bitmap bitmap,
			long commodityId) {

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpage;
		msg.title = title;
		msg.description = description;

		// A null reference leaves the message without a thumbnail, and the weak referent itself
		// may already be cleared.
		WeakReference<Bitmap> bitmapReference = DiscreteManagerUtils.compressImage(bitmap);
		if (bitmapReference != null)
			msg.setThumbImage(bitmapReference.get());

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;

		if (is_to_session) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			if (api.getWXAppSupportAPI() > 553779201) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				CustomToast.showToast("你的微信版本不支持分享到朋友圈，请升级微信客户端", false, false);
				return;
			}
		}
		api.sendReq(req);
		shareTo(url, description, is_to_session, commodityId);

        // get() is checked again because the weak referent can be cleared at any time. Recycling
        // happens only after the request is sent and the record queued.
        if (bitmapReference != null && bitmapReference.get() != null) {
            bitmapReference.get().recycle();
        }
	}

    /**
     * Follows the same send path as sendToWXWithCommodity but queues through shareToWithMedal, so
     * MedalShareDelayHandler later finishes the share.
     */
    public static void sendToWXWithMedal(boolean is_to_session, String title,
            String url, String description, Bitmap bitmap,
            long medal_id) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = title;
        msg.description = description;

        WeakReference<Bitmap> bitmapReference = DiscreteManagerUtils.compressImage(bitmap);
        if (bitmapReference != null)
            msg.setThumbImage(bitmapReference.get());

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        if (is_to_session) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            if (api.getWXAppSupportAPI() > 553779201) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                CustomToast.showToast("你的微信版本不支持分享到朋友圈，请升级微信客户端", false, false);
                return;
            }
        }
        api.sendReq(req);
        shareToWithMedal(url, description, is_to_session, medal_id);

        if (bitmapReference != null && bitmapReference.get() != null) {
            bitmapReference.get().recycle();
       }
    }

    /**
     * Follows the same send path but queues a chop record through shareToWarrant, with bullet_id
     * as chopId and no delayed finish.
     */
    public static void sendToWXWithPrisoner(boolean is_to_session, String title,
            String url, String description, Bitmap bitmap,
            String bullet_id) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = title;
        msg.description = description;

        WeakReference<Bitmap> bitmapReference = DiscreteManagerUtils.compressImage(bitmap);
        if (bitmapReference != null)
            msg.setThumbImage(bitmapReference.get());

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        if (is_to_session) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            if (api.getWXAppSupportAPI() > 553779201) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                CustomToast.showToast("你的微信版本不支持分享到朋友圈，请升级微信客户端", false, false);
                return;
            }
        }
        api.sendReq(req);
        shareToWarrant(url, description, bullet_id);

        if (bitmapReference != null && bitmapReference.get() != null) {
            bitmapReference.get().recycle();
       }
    }

    /**
     * Generic share whose report goes to the caller's apiUrl. With a picUrl it looks in the image
     * cache, first with a last argument of 1 and then 2. If both lookups miss, it hands everything
     * to a new WXDownLoadImageTask and returns. With no picUrl the message is sent without a
     * thumbnail. A sent request appends a WXShareFinalItem, which finishFinal later posts.
     */
    public static void sendToWX(String apiUrl, String url, String title, String description, String picUrl, String id, boolean isSession, Context context) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = title;
        msg.description = description;

        Bitmap bitmapResult;
        WeakReference<Bitmap> bitmapBuilderHandler;
        if (picUrl != null) {
            bitmapResult = DiscreteManagerUtils.GetAnyMatchedImageFormCache(picUrl, 200, 1);
            if (bitmapResult == null)
                bitmapResult = DiscreteManagerUtils.GetAnyMatchedImageFormCache(picUrl, 200, 2);
            if (bitmapResult == null) {
                // WXDownLoadImageTask.sendToWx takes title before the page url, the reverse of
                // this method's parameter order.
                new WXDownLoadImageTask().sendToWx(context, apiUrl, title, url, description, id, isSession, picUrl);
                return;
            }
            if (bitmapResult != null) {
                // A cached hit is compressed before use; if the weak referent is already cleared,
                // no thumbnail is attached.
                bitmapBuilderHandler = DiscreteManagerUtils.compressImage(bitmapResult);
                bitmapResult = bitmapBuilderHandler.get();
            }
            msg.setThumbImage(bitmapResult);
        } else {
            msg.setThumbImage(null);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;


        if (isSession) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            if (api.getWXAppSupportAPI() > 553779201) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                CustomToast.showToast("你的微信版本不支持分享到朋友圈，请升级微信客户端", false, false);
                return;
            }
        }
        api.sendReq(req);

        // No delayed handler is scheduled, so this record waits for an explicit shareFinish call.
        WXShareFinalItem item = new WXShareFinalItem();
        item.source = url;
        item.article = description;
        item.isSession = isSession;
        item.id = id;
        item.apiUrl = apiUrl;


        if (shareItems == null)
            shareItems = new ArrayList<WXShareItem>();
        shareItems.add(item);

    }

    /**
     * On success posts source, article and chopId (under id) to /sns/weixin_share.json, with no
     * URL encoding, unlike finishFinal. The last item is cast to WXChopItem, so it must only be
     * called when the newest pending share is a chop record, which is what shareFinish checks
     * before calling it.
     */
    public static void shareChopFinish(boolean succ) {
        if (shareItems == null)
            return;
        final WXChopItem item = (WXChopItem) shareItems.get(shareItems.size() - 1);

        if (item != null && succ) {
            Dictionary<String, Object> data = new Hashtable<String, Object>();
            data.put("source", item.source);
            data.put("article", item.article);
            data.put("id", item.chopId);
            Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi("/sns/weixin_share.json?&auth_token=", data, null, null, 0);
        }

        // The item is removed even on failure, and the list is nulled once it has no items left.
        if (item != null)
            shareItems.remove(item);
        if (shareItems.size() <= 0)
            shareItems = null;
    }
}

/*
 * Implements all three Tencent UI callbacks as no-ops, so subclasses override only the callbacks
 * they need.
 */
package util.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * IUiListener 的空实现基类，不需要每一个回调都写。
 */
public class BaseUiListener implements IUiListener {
    @Override
    public void onComplete(JSONObject response) {
    }

    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onCancel() {
    }
}

package com.g.gysdk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handler of picVerify and nonSenseVerify. Every result but "ready" (10016) is final and closes the
 * picture view before it reaches the host.
 */
public class PicVerifyHandler extends AuthCallback {
    public final boolean showPic;
    public final PicVerifyView picVerifyView;
    private final AtomicBoolean finished = new AtomicBoolean();

    public PicVerifyHandler(PicCallBack callBack, boolean showPic, PicVerifyView picVerifyView) {
        super(callBack);
        this.showPic = showPic;
        this.picVerifyView = picVerifyView;
        picVerifyView.handler = this;
    }

    @Override
    void deliver(GYResponse response) {
        if (response.getCode() != GYManager.MSG.PIC_READY) {
            if (finished.getAndSet(true)) {
                return; // a result after the final one (e.g. the check's answer after a close) is dropped
            }
            picVerifyView.dismiss();
        }
        super.deliver(response);
    }
}

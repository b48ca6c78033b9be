package com.g.gysdk;

/**
 * Handler of picVerify and nonSenseVerify. Every result but "ready" (10016) is final and closes the
 * picture view before it reaches the host.
 */
public class PicVerifyHandler extends AuthCallback {
    public final boolean showPic;
    public final PicVerifyView picVerifyView;

    public PicVerifyHandler(PicCallBack callBack, boolean showPic, PicVerifyView picVerifyView) {
        super(callBack);
        this.showPic = showPic;
        this.picVerifyView = picVerifyView;
        picVerifyView.handler = this;
    }

    @Override
    void deliver(GYResponse response) {
        if (response.getCode() != GYManager.MSG.PIC_READY) {
            picVerifyView.dismiss();
        }
        super.deliver(response);
    }
}

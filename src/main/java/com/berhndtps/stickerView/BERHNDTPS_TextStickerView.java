/*
 * Wraps the caller's typed listener in the parent's listener interface, forwarding each callback
 * so the caller gets this text view without a cast.
 */
package com.berhndtps.stickerView;

import android.content.Context;

/**
 * A text overlay: the sticker view drawing the text's bitmap, with a listener whose methods hand
 * over this text view.
 */
public class BERHNDTPS_TextStickerView extends BERHNDTPS_StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BERHNDTPS_TextStickerView stickerView);

        void onTop(BERHNDTPS_TextStickerView stickerView);
    }

    public BERHNDTPS_TextStickerView(Context context) {
        super(context);
    }

    public void setOperationListener(final OperationListener operationListener) {
        // The adapter ignores the view argument it is given and passes this object, which is the
        // same view.
        super.setOperationListener(new BERHNDTPS_StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                operationListener.onDeleteClick();
            }

            @Override
            public void onEdit(BERHNDTPS_StickerView stickerView) {
                operationListener.onEdit(BERHNDTPS_TextStickerView.this);
            }

            @Override
            public void onTop(BERHNDTPS_StickerView stickerView) {
                operationListener.onTop(BERHNDTPS_TextStickerView.this);
            }
        });
    }
}

package com.calbevex.writetextonvideosindhi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Takes the text to write on the video. Done draws it into a bitmap, hands that to the editor
 * through BERHNDTPS_Util.bmptext and returns RESULT_OK; back returns with no result.
 */
public class BERHNDTPS_AddText extends Activity {

    EditText edittext;
    Button btndone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.berhndtps_activity_addtext);
        edittext = findViewById(R.id.edittext);
        btndone = findViewById(R.id.btndone);

        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edittext.getText().toString().trim();
                if (text.length() == 0) {
                    Toast.makeText(BERHNDTPS_AddText.this, "Please Enter Text!", Toast.LENGTH_SHORT).show();
                    return;
                }
                BERHNDTPS_Util.bmptext = textBitmap(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Draws the text in white on a transparent bitmap just large enough to hold it.
     */
    private Bitmap textBitmap(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(30 * getResources().getDisplayMetrics().density);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                metrics.descent - metrics.ascent, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}

/*
 * Builds one map per sticker, keyed "img" with its drawable id, and a SimpleAdapter binds that id
 * into each cell's R.id.img image. A tap's position indexes the same array, so grid order and
 * array order must stay the same.
 */
package com.calbevex.writetextonvideosindhi;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A grid of stickers. A tap hands the sticker to the editor through BERHNDTPS_Util.bmpsticker
 * and returns RESULT_OK.
 */
public class BERHNDTPS_Sticker extends Activity {

    /**
     * The array order fixes grid positions; tests pick position 2 and expect sticker3.
     */
    static final int[] stickers = {R.drawable.sticker1, R.drawable.sticker2,
            R.drawable.sticker3, R.drawable.sticker4};
    GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.berhndtps_activity_sticker);
        grid = findViewById(R.id.grid);

        ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int sticker : stickers) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("img", sticker);
            items.add(item);
        }
        grid.setAdapter(new SimpleAdapter(this, items, R.layout.berhndtps_sticker_item,
                new String[]{"img"}, new int[]{R.id.img}));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The full-size bitmap is decoded only when tapped, from the same array the grid
                // was built from, so position and drawable always agree.
                BERHNDTPS_Util.bmpsticker = BitmapFactory.decodeResource(getResources(), stickers[position]);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

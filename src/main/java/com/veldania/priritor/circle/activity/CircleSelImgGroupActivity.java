/*
 * Album picker. onCreate works out the allowed count in max, reads every image path from
 * MediaStore into paths (newest first), then builds a done button above a three-column grid. A tap
 * on a cell toggles its path in selected within the cap, refreshes the counter on the button and
 * redraws the grid so the highlight follows. The done button returns selected and closes the page.
 * paths, selected and max are the state shared by onCreate, the listeners and the adapter.
 */
package com.veldania.priritor.circle.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.bases.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the album. The extra "piclen" tells how many pictures the caller already has; together they
 * stay within 9. The chosen local paths go back under result code 512 as the string list "imgseldata".
 */
public class CircleSelImgGroupActivity extends BaseActivity {

    public static final int MAX_PICTURE_NUM = 9;
    public static final int RESULT_SELECTED = 512;

    private final List<String> paths = new ArrayList<String>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private int max;
    private Button btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For example, piclen 4 leaves room for 5 more. With piclen 9 or more, max is 0 or
        // negative, so the size check on a tap never lets a path in.
        max = MAX_PICTURE_NUM - getIntent().getIntExtra("piclen", 0);
        // The load runs synchronously here, so paths is full before the adapter first asks for its
        // count.
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        btnDone = new Button(this);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The list is returned as it stands, and it may be empty. The caller gets result
                // 512 even when nothing was picked.
                data.putStringArrayListExtra("imgseldata", selected);
                setResult(RESULT_SELECTED, data);
                finish();
            }
        });
        // This call must come after btnDone is assigned, because updateDone writes to that field.
        updateDone();
        root.addView(btnDone);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final ImageAdapter adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                // Removing a path is always allowed, even at the cap. Adding one happens only
                // below max, and a tap past the cap is silently ignored.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < max) {
                    selected.add(path);
                }
                updateDone();
                // This redraw is what moves the orange frame onto or off the tapped cell.
                adapter.notifyDataSetChanged();
            }
        });
        // A height of 0 with weight 1 lets the grid take all the space left under the button.
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private void updateDone() {
        // The shown cap is clamped at 0. For example, piclen 11 gives max -2, and the button shows
        // "(0/0)".
        btnDone.setText(getString(android.R.string.ok) + " (" + selected.size() + "/" + Math.max(max, 0) + ")");
    }

    private void loadImages() {
        Cursor cursor = null;
        try {
            // Only the file path column is read, newest modified first. The query may return null,
            // which the loop condition allows for.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public String getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv;
            if (convertView instanceof ImageView) {
                iv = (ImageView) convertView;
            } else {
                // The cell height is a third of the screen width, for example 1080 px giving 360,
                // which keeps cells about square in three columns.
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                iv = new ImageView(CircleSelImgGroupActivity.this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                // The 3 dp padding leaves a strip of the background showing, so a selected picture
                // gets an orange frame.
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
                iv.setPadding(pad, pad, pad, pad);
            }
            String path = getItem(position);
            // Both cases are set because a reused view may still carry the colour of another path.
            iv.setBackgroundColor(selected.contains(path) ? Color.parseColor("#FF8A00") : Color.TRANSPARENT);
            // The prefix turns the bare local path into a file URI for the image loader.
            ImageLoader.getInstance().displayImage("file://" + path, iv);
            return iv;
        }
    }
}

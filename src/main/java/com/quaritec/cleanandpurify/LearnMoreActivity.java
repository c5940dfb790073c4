/*
 * Shows a four-page swipeable image carousel built from imageArray1, with a top bar whose back
 * button closes the screen. onCreate finds the views, sizes the bar and back button, and attaches
 * the listeners. It then inflates one page view per image into viewArray and hands it to the
 * Adapter, which adds and removes those same views as the ViewPager asks. When a page is selected,
 * its image is started as a frame animation if it is one.
 */
package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quaritec.cleanandpurify.tools.ScreenUtility;

import java.util.ArrayList;

public class LearnMoreActivity extends Activity {
    // 圖片陣列
    int[] imageArray1 = {
            R.drawable.hv01,
            R.drawable.hv02,
            R.drawable.hv03,
            R.drawable.hv04
    };

    RelativeLayout bar;
    ImageButton buttonBack;
    ViewPager viewPager;
    float r;

    /**
     * Holds the page views in page order; the Adapter and the page-change listener both index into
     * it by position.
     */
    ArrayList<View> viewArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learnmore_layout);
        ScreenUtility.init(this);

        setUI();
        setUISize();
        setUIListener();

        // Built after setUI because setAdapter needs viewPager; one page per entry of imageArray1,
        // so indices 0 to 3 match getCount's 4.
        viewArray = new ArrayList<>();
        viewArray.add(setScroll(0));
        viewArray.add(setScroll(1));
        viewArray.add(setScroll(2));
        viewArray.add(setScroll(3));
        viewPager.setAdapter(new Adapter());
    }

    // 設定輪播項目，產生一個顯示圖片的子項目
    public View setScroll(int index) {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied
        // here; the ViewPager supplies its own params when it adds the view.
        View view = LayoutInflater.from(this).inflate(R.layout.image, null);
        ImageView imageView = view.findViewById(R.id.imageView1);
        imageView.setImageResource(imageArray1[index]);
        return view;
    }

    private void setUI() {
        bar = (RelativeLayout) findViewById(R.id.bar_webview);
        buttonBack = (ImageButton) findViewById(R.id.buttonBack);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void setUISize() {
        RelativeLayout.LayoutParams lParams;
        // 頂部按鈕欄
        bar.getLayoutParams().height = ScreenUtility.getPixel3(52);

        // Every size here comes from ScreenUtility.getPixel3, and onCreate calls
        // ScreenUtility.init before this method runs.
        lParams = (RelativeLayout.LayoutParams) buttonBack.getLayoutParams();
        lParams.leftMargin = ScreenUtility.getPixel3(0);
        lParams.width = ScreenUtility.getPixel3(60);
    }

    private void setUIListener() {
        // 頂部按鈕欄
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 圖像輪播
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // i is the newly selected position. The cast throws when the page's drawable is
                // not an AnimationDrawable, and the empty catch then leaves the still image
                // showing.
                View view = viewArray.get(i);
                ImageView imageView = view.findViewById(R.id.imageView1);
                try {
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                    animationDrawable.start();
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    // 圖片輪播
    public class Adapter extends PagerAdapter {
        // 是否要跟生成單位的ID做關係
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as the key, so matching is an identity
            // check.
            return view == (RelativeLayout) o;
        }

        // 移除該位置元件
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }

        // 生成該位置的元件並添加元件，定義元件為viewArray
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ((ViewPager) container).addView(viewArray.get(position));
            // The stored view is its own key object, which isViewFromObject and destroyItem
            // receive; a page removed by destroyItem is re-added from viewArray when it comes back
            // into range.
            return viewArray.get(position);
        }

        // 取得全部可左右拖移頁數
        @Override
        public int getCount() {
            // Fixed at 4, matching the four views added in onCreate; a larger value would make
            // instantiateItem index past the end of viewArray.
            return 4;
        }
    }
}

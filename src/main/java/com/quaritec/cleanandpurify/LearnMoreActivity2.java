/*
 * Runs a two-level Learn More menu whose choices open image carousels. The menu is three option
 * rows plus their buttons. setMain rewrites their images and labels for level 0 (top menu), 1
 * (troubleshooting) or 2 (air quality) and records the level in index. The click handlers read
 * index to decide whether a choice opens a submenu or a carousel. setViewPager builds pages from
 * one image array, shows the ViewPager and hides the menu. The launching Intent's target extra can
 * open a carousel straight away, and setBackListener uses target, menu visibility and index to
 * decide whether back closes the screen, returns to the menu or goes up a level.
 */
package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quaritec.cleanandpurify.tools.ScreenUtility;
import com.quaritec.cleanandpurify.tools.Tools;

import java.util.ArrayList;

public class LearnMoreActivity2 extends Activity {
    // 圖片陣列
    int[] imageArray1 = {
            R.drawable.lm_1_1,
            R.drawable.lm_1_2,
            R.drawable.lm_1_3,
            R.drawable.lm_1_4
    };
    /**
     * Arrays 1 to 3 back level 1's top, centre and bottom options, and arrays 4 to 6 back level
     * 2's. imageArray7 is the bottom option of level 0, and target opens arrays 1, 2 or 6
     * directly.
     */
    int[] imageArray2 = {
            R.drawable.lm_2_1,
            R.drawable.lm_2_2,
            R.drawable.lm_2_3,
            R.drawable.lm_2_4,
            R.drawable.lm_2_5,
            R.drawable.lm_2_6,
            R.drawable.lm_2_7
    };
    int[] imageArray3 = {
            R.drawable.lm_3_1,
            R.drawable.lm_3_2,
            R.drawable.lm_3_3
    };
    int[] imageArray4 = {
            R.drawable.lm_4_1,
            R.drawable.lm_4_2,
            R.drawable.lm_4_3,
            R.drawable.lm_4_4,
            R.drawable.lm_4_5,
            R.drawable.lm_4_6,
            R.drawable.lm_4_7
    };
    int[] imageArray5 = {
            R.drawable.lm_5_1,
            R.drawable.lm_5_2,
            R.drawable.lm_5_3
    };
    int[] imageArray6 = {
            R.drawable.lm_6_1,
            R.drawable.lm_6_2,
            R.drawable.lm_6_3,
            R.drawable.lm_6_4
    };
    int[] imageArray7 = {
            R.drawable.lm_7_1,
            R.drawable.lm_7_2,
            R.drawable.lm_7_3
    };

    RelativeLayout bar;
    ImageButton buttonBack;
    RelativeLayout mainLayout;
    ImageView imageLine;
    TextView textTitle2;
    RelativeLayout topLayout, centerLayout, bottomLayout;
    ImageButton buttonTop, buttonCenter, buttonBottom;
    ImageView imageTop, imageCenter, imageBottom;
    TextView textTop, textCenter, textBottom;
    ViewPager viewPager;
    RelativeLayout scrollLayout;

    ImageView imageTitle;
    TextView textTitle;

    float r;
    Typeface tf;

    ArrayList<View> viewArray;
    /**
     * Current menu level, set only by setMain. setViewPager leaves it unchanged, so after a
     * carousel closes, the clicks and back still act for the menu it was opened from.
     */
    int index = 0; // 記錄頁面
    /**
     * Read once in onCreate from the Intent extras; any nonzero value makes back close the
     * activity instead of returning to the menu.
     */
    int target; // 從首頁那一個按鈕進來

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learnmore_layout2);
        ScreenUtility.init(this);
        tf = Tools.getNTTF(this);

        setUI();
        setUISize();
        setUIListener();

        // Level 0 is set before target is read, so index is 0 and the menu is populated whichever
        // branch runs below.
        setMain(0);

        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        // Values 1 to 4 open carousels directly: 1 and 2 open level 1's top set (2 starts on its
        // third page), 3 opens level 1's centre set and 4 opens level 2's bottom set. 0 or any
        // other value leaves the top menu showing.
        target = extras.getInt("target"); // 從首頁那一個按鈕進來

        switch (target) {
            case 0:// 從首頁無進來
                break;
            case 1:
                setViewPager(imageArray1);
                break;
            case 2:
                setViewPager(imageArray1);
                // setViewPager has already installed the adapter over imageArray1's four pages, so
                // page index 2 exists.
                viewPager.setCurrentItem(2);
                break;
            case 3:
                setViewPager(imageArray2);
                break;
            case 4:
                setViewPager(imageArray6);
                break;
        }
    }

    // 物理實體返回鍵
    @Override
    public void onBackPressed() {
        // The default back handling is not called, so back closes the screen only when
        // setBackListener calls finish.
        setBackListener();
    }

    // 設定輪播項目，產生一個顯示圖片的子項目
    public View setScroll(int index, int[] imageArray) {
        // Page for entry index of the given array; the root is inflated without a parent and gets
        // its layout params when the ViewPager adds it.
        View view = LayoutInflater.from(this).inflate(R.layout.image, null);
        ImageView imageView = view.findViewById(R.id.imageView1);
        imageView.setImageResource(imageArray[index]);
        return view;
    }

    // 找到元件
    private void setUI() {
        bar = (RelativeLayout) findViewById(R.id.bar_webview);
        buttonBack = (ImageButton) findViewById(R.id.buttonBack);
        imageTitle = (ImageView) findViewById(R.id.imageTitle);
        textTitle = (TextView) findViewById(R.id.textTitle);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        imageLine = (ImageView) findViewById(R.id.imageLine);
        textTitle2 = (TextView) findViewById(R.id.textTitle2);
        scrollLayout = (RelativeLayout) findViewById(R.id.scrollLayout);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        imageTop = (ImageView) findViewById(R.id.imageTop);
        textTop = (TextView) findViewById(R.id.textTop);
        centerLayout = (RelativeLayout) findViewById(R.id.centerLayout);
        imageCenter = (ImageView) findViewById(R.id.imageCenter);
        textCenter = (TextView) findViewById(R.id.textCenter);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        imageBottom = (ImageView) findViewById(R.id.imageBottom);
        textBottom = (TextView) findViewById(R.id.textBottom);
        buttonTop = (ImageButton) findViewById(R.id.buttonTop);
        buttonCenter = (ImageButton) findViewById(R.id.buttonCenter);
        buttonBottom = (ImageButton) findViewById(R.id.buttonBottom);
    }

    // 設定元件的大小或位置
    private void setUISize() {
        // All sizes go through ScreenUtility.getPixel3 after the ScreenUtility.init call in
        // onCreate. Text sizes are passed with COMPLEX_UNIT_PX, so the scaled value is used as
        // pixels with no further scaling.
        RelativeLayout.LayoutParams lParams;
        // 頂部按鈕欄
        bar.getLayoutParams().height = ScreenUtility.getPixel3(52);

        lParams = (RelativeLayout.LayoutParams) buttonBack.getLayoutParams();
        lParams.leftMargin = ScreenUtility.getPixel3(0);
        lParams.width = ScreenUtility.getPixel3(60);

        lParams = (RelativeLayout.LayoutParams) imageTitle.getLayoutParams();
        lParams.leftMargin = ScreenUtility.getPixel3(12);
        lParams.width = ScreenUtility.getPixel3(23);
        lParams.height = ScreenUtility.getPixel3(23);

        lParams = (RelativeLayout.LayoutParams) textTitle.getLayoutParams();
        lParams.leftMargin = ScreenUtility.getPixel3(16);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(16));

        lParams = (RelativeLayout.LayoutParams) imageLine.getLayoutParams();
        lParams.topMargin = ScreenUtility.getPixel3(19);
        imageLine.setPadding(ScreenUtility.getPixel3(22), 0,
                ScreenUtility.getPixel3(22), 0);

        lParams = (RelativeLayout.LayoutParams) textTitle2.getLayoutParams();
        lParams.topMargin = ScreenUtility.getPixel3(17);
        textTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(24));

        // The three rows' top margins and heights set below add up to 45+149+51+149+51+149 = 594
        // of these units, within this 621.
        scrollLayout.getLayoutParams().height = ScreenUtility.getPixel3(621);

        lParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        lParams.topMargin = ScreenUtility.getPixel3(45);
        lParams.height = ScreenUtility.getPixel3(149);

        lParams = (RelativeLayout.LayoutParams) imageTop.getLayoutParams();
        lParams.topMargin = ScreenUtility.getPixel3(30);
        lParams.height = ScreenUtility.getPixel3(60);

        lParams = (RelativeLayout.LayoutParams) textTop.getLayoutParams();
        lParams.topMargin = ScreenUtility.getPixel3(15);
        textTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));

        lParams = (RelativeLayout.LayoutParams) centerLayout.getLayoutParams();
        lParams.topMargin = ScreenUtility.getPixel3(51);
        lParams.height = ScreenUtility.getPixel3(149);

        lParams = (RelativeLayout.LayoutParams) imageCenter.getLayoutParams();
        lParams.topMargin = ScreenUtility.getPixel3(30);
        lParams.height = ScreenUtility.getPixel3(60);

        lParams = (RelativeLayout.LayoutParams) textCenter.getLayoutParams();
        lParams.topMargin = ScreenUtility.getPixel3(15);
        textCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));

        lParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        lParams.topMargin = ScreenUtility.getPixel3(51);
        lParams.height = ScreenUtility.getPixel3(149);

        lParams = (RelativeLayout.LayoutParams) imageBottom.getLayoutParams();
        lParams.topMargin = ScreenUtility.getPixel3(30);
        lParams.height = ScreenUtility.getPixel3(60);

        lParams = (RelativeLayout.LayoutParams) textBottom.getLayoutParams();
        lParams.topMargin = ScreenUtility.getPixel3(15);
        textBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));

        // The typeface from Tools.getNTTF is applied only to the two titles; the option labels
        // keep the layout's font.
        textTitle.setTypeface(tf);
        textTitle2.setTypeface(tf);
    }

    // 綁定點擊監聽器
    private void setUIListener() {
        // 頂部按鈕欄
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBackListener();
            }
        });
        // 選項按鈕
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (index == 0) {
                    setMain(1);
                } else if (index == 1) {
                    setViewPager(imageArray1);
                } else {
                    setViewPager(imageArray4);
                }
            }
        });

        centerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (index == 0) {
                    setMain(2);
                } else if (index == 1) {
                    setViewPager(imageArray2);
                } else {
                    setViewPager(imageArray5);
                }
            }
        });

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (index == 0) {
                    // Level 0 hides the header icon and title, so they are shown before this
                    // carousel opens; setBackListener hides them again on return.
                    imageTitle.setVisibility(View.VISIBLE);
                    textTitle.setVisibility(View.VISIBLE);
                    setViewPager(imageArray7);
                } else if (index == 1) {
                    setViewPager(imageArray3);
                } else {
                    setViewPager(imageArray6);
                }
            }
        });
        // 三個選項各自的按鈕
        buttonTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors topLayout's handler, so tapping the button or the row acts the same.
                if (index == 0) {
                    setMain(1);
                } else if (index == 1) {
                    setViewPager(imageArray1);
                } else {
                    setViewPager(imageArray4);
                }
            }
        });

        buttonCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (index == 0) {
                    setMain(2);
                } else if (index == 1) {
                    setViewPager(imageArray2);
                } else {
                    setViewPager(imageArray5);
                }
            }
        });

        buttonBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (index == 0) {
                    imageTitle.setVisibility(View.VISIBLE);
                    textTitle.setVisibility(View.VISIBLE);
                    setViewPager(imageArray7);
                } else if (index == 1) {
                    setViewPager(imageArray3);
                } else {
                    setViewPager(imageArray6);
                }
            }
        });
        // 圖像輪播
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // viewArray is replaced on each setViewPager call, and the current adapter reads
                // it, so position i refers to the pages now on screen.
                View view = viewArray.get(i);
                ImageView imageView = view.findViewById(R.id.imageView1);
                try {
                    // A drawable that is not an AnimationDrawable fails the cast and the empty
                    // catch skips it, leaving a still image.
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

    // 按返回鍵發生的事件，由物理實體返回鍵按下或頁面中返回鍵點擊觸發
    public void setBackListener() {
        // A launch from a home button skips the menu entirely, so back closes the screen even from
        // inside a carousel.
        if (target != 0) { // 從主頁的按鈕進入直接返回主頁
            finish();
        } else {
            // A hidden menu means a carousel is open. Back returns to the menu at the same level
            // rather than changing index.
            if (mainLayout.getVisibility() == View.GONE) { // 在內層頁面
                mainLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                if (index == 0) {
                    // The bottom option of level 0 showed the header before opening imageArray7,
                    // so it is hidden again to match level 0.
                    imageTitle.setVisibility(View.GONE);
                    textTitle.setVisibility(View.GONE);
                }
            } else {
                // From the top menu back closes the screen; from a submenu it rebuilds level 0.
                if (index == 0) { // 第一層頁面
                    finish();
                } else {
                    setMain(0);
                }
            }
        }
    }

    // 設定選單頁面內容，Learn More
    public void setMain(int i) {
        // index is stored before the switch, so an argument other than 0, 1 or 2 still changes
        // index while leaving the views as they were.
        index = i;
        switch (i) {
            case 0:
                // Level 0 hides the header icon and title, while levels 1 and 2 show them. Each
                // case resets all three rows' icons, labels and button images, so nothing from the
                // previous level remains.
                imageTitle.setVisibility(View.GONE);
                textTitle.setVisibility(View.GONE);
                textTitle2.setText(R.string.learn_more);
                imageTop.setImageResource(R.drawable.bt_troubleshoot2);
                imageCenter.setImageResource(R.drawable.bt_airquality);
                imageBottom.setImageResource(R.drawable.bt_fill);
                textTop.setText(R.string.troubleshoot_guide);
                textCenter.setText(R.string.air_quality);
                textBottom.setText(R.string.app_tour);
                buttonTop.setImageResource(R.drawable.lm_mail_01);
                buttonCenter.setImageResource(R.drawable.lm_mail_02);
                buttonBottom.setImageResource(R.drawable.lm_mail_03);
                break;
            case 1:
                imageTitle.setVisibility(View.VISIBLE);
                textTitle.setVisibility(View.VISIBLE);
                textTitle2.setText(R.string.troubleshoot_guide);
                imageTop.setImageResource(R.drawable.bt_connecting);
                imageCenter.setImageResource(R.drawable.bt_filterreplacement);
                imageBottom.setImageResource(R.drawable.bt_productcareicon);
                textTop.setText(R.string.troubleshoot_1);
                textCenter.setText(R.string.troubleshoot_2);
                textBottom.setText(R.string.troubleshoot_3);
                buttonTop.setImageResource(R.drawable.lm_mail_04);
                buttonCenter.setImageResource(R.drawable.lm_mail_05);
                buttonBottom.setImageResource(R.drawable.lm_mail_06);
                break;
            case 2:
                imageTitle.setVisibility(View.VISIBLE);
                textTitle.setVisibility(View.VISIBLE);
                textTitle2.setText(R.string.air_quality);
                imageTop.setImageResource(R.drawable.bt_ualpine);
                imageCenter.setImageResource(R.drawable.bt_indoorair);
                imageBottom.setImageResource(R.drawable.bt_outdoorair_disable);
                textTop.setText(R.string.air_quality_1);
                textCenter.setText(R.string.air_quality_2);
                textBottom.setText(R.string.air_quality_3);
                buttonTop.setImageResource(R.drawable.lm_mail_07);
                buttonCenter.setImageResource(R.drawable.lm_mail_08);
                buttonBottom.setImageResource(R.drawable.lm_mail_09);

                break;
        }
    }

    // 內層圖片頁面
    public void setViewPager(int[] imageArray) {
        // A fresh page list and a new Adapter replace the previous carousel. getCount reads
        // viewArray.size(), so the page count follows the array length, e.g. 7 for imageArray2.
        viewPager.setVisibility(View.VISIBLE);
        viewArray = new ArrayList<>();
        for (int i = 0; i < imageArray.length; i++) {
            viewArray.add(setScroll(i, imageArray));
        }

        // The adapter shows page 0 first. Its animation is started here directly, while
        // onPageSelected handles the pages the user moves to.
        viewPager.setAdapter(new Adapter());
        // get(0) needs a non-empty array; every array in this class has at least three entries.
        View view = viewArray.get(0);
        ImageView imageView = view.findViewById(R.id.imageView1);
        try {
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
        } catch (Exception e) {
        }

        // Hiding the menu is what setBackListener checks to know that a carousel is open.
        mainLayout.setVisibility(View.GONE);
    }

    // 圖片輪播
    public class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Read on each call, so it matches whichever viewArray setViewPager built for this
            // adapter.
            return viewArray.size();
        }

        // 是否要跟生成單位的ID做關係
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Pages are keyed by their own view, so this is an identity check.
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
            // Returns the stored view as its own key. destroyItem later removes that same view,
            // and it can be re-added from viewArray.
            return viewArray.get(position);
        }
    }
}

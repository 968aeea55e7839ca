/*
 * Shows a four-page swipeable introduction and then hands off to the exam-preparation screen or
 * the main screen. onCreate binds the views, attaches the listeners and installs an inline
 * PagerAdapter that builds each page from one index into the background, title and description
 * arrays. Swiping calls onPageSelected, which recolors the dots and, on the last page only, swaps
 * the dot row for the start button, whose click leaves through enterNextPage.
 */
package cn.selnotia.app.android.gongkao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.selnotia.app.android.common.SelnotiaBaseActivity;
import cn.selnotia.app.android.gongkao.main.MainActivity;
import cn.selnotia.app.android.gongkao.main.PrepareExamActivity;

import app.common.PreferenceStore;

import util.PackageUtils;

public class GuideActivity extends SelnotiaBaseActivity {
    /**
     * Forms the preference key SplashActivity reads ("show_first_guide_v" + "1.0"), which must
     * equal the literal key enterNextPage writes, or the guide would keep reappearing.
     */
    public static final String GUIDE_VERSION = "1.0";

    /**
     * Filled in onCreate; its length also decides which page counts as last, so it must equal the
     * page count.
     */
    public ImageView[] dots = new ImageView[4];
    /**
     * getCount returns this length, so it sets the page count; titles and descriptions are read at
     * the same position and need at least as many entries.
     */
    public int[] backgrounds = {
            R.drawable.selnotia__guide_bg_1,
            R.drawable.selnotia__guide_bg_2,
            R.drawable.selnotia__guide_bg_3,
            R.drawable.selnotia__guide_bg_4
    };
    public String[] titles = {
            "全新海量题库",
            "在线智能刷题",
            "资讯秘籍分享",
            "宝典助你上岸"
    };

    public String[] descriptions = {
            "实时更新 专业分析",
            "全真模考  在线演练",
            "备考干货 不走弯路",
            "宝典教育  精品打造"
    };

    public ViewPager viewPager;
    public LinearLayout indicatorLayout;
    public TextView startButton;

    private void initListeners() {
        startButton.setOnClickListener(v -> {
            enterNextPage();
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Runs only when the selection changes, not for the starting page, so it does not set
            // the starting visibility of the dots or button.
            @Override
            public void onPageSelected(int position) {
                // 最后一页隐藏指示器，显示开始按钮
                if (position == dots.length - 1) {
                    indicatorLayout.setVisibility(View.GONE);
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    indicatorLayout.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                }
                // Marks only the selected dot; selecting position 2 gives dots[2] the selected
                // drawable and dots 0, 1 and 3 the unselected one.
                for (int i = 0; i < dots.length; i++) {
                    if (i == position) {
                        dots[i].setImageResource(R.drawable.selnotia__guide_indicator_select);
                    } else {
                        dots[i].setImageResource(R.drawable.selnotia__guide_indicator_unselect);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void enterNextPage() {
        // Clears the flag SplashActivity.goNext checks, so later launches skip the guide; the
        // branch below repeats goNext's choice, where a missing "show_prepare_exam" defaults to
        // true and opens PrepareExamActivity.
        PreferenceStore.putBoolean("show_first_guide_v1.0", false);
        if (PreferenceStore.getBoolean("show_prepare_exam", true)) {
            PrepareExamActivity.start(GuideActivity.this, true);
        } else {
            startActivity(new Intent(GuideActivity.this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ORs into the existing flags instead of replacing them, letting content extend under the
        // status and navigation bars.
        int flags = getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.selnotia__guide_activity);
        setStatusBarColor(Color.TRANSPARENT);

        viewPager = findViewById(R.id.view_pager);
        indicatorLayout = findViewById(R.id.layout_indicator);
        // With the layout under the navigation bar, the dot row is padded by that bar's height to
        // keep the dots above it.
        int paddingBottom = PackageUtils.getNavigationBarHeight(getWindowManager());
        indicatorLayout.setPadding(0, 0, 0, paddingBottom);
        startButton = findViewById(R.id.tv_start);
        dots[0] = findViewById(R.id.dot_1);
        dots[1] = findViewById(R.id.dot_2);
        dots[2] = findViewById(R.id.dot_3);
        dots[3] = findViewById(R.id.dot_4);
        initListeners();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return backgrounds.length;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated without a parent and added by hand; the view itself is returned as the
                // page key, which is why isViewFromObject compares identity and destroyItem casts
                // the key back to a View.
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.selnotia__guide_page_layout, null, false);
                ImageView imageView = view.findViewById(R.id.iv_image);
                TextView titleTextView = view.findViewById(R.id.tv_title);
                TextView descTextView = view.findViewById(R.id.tv_desc);
                imageView.setImageResource(backgrounds[position]);
                titleTextView.setText(titles[position]);
                descTextView.setText(descriptions[position]);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 引导页不响应返回键
    @Override
    public void onBackPressed() {

    }

    @Override
    public String getStatName() {
        return "启屏引导页";
    }
}

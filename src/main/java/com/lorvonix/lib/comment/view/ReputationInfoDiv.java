/*
 * Inflates a fixed layout into this LinearLayout and fills it from one ReputationInfo: a rich-text
 * title, an optional tip row whose icon opens a routed link, an optional score row, and good and
 * bad review texts. The child views are looked up once when the view is built, so
 * bindReputationInfo can be called again to rebind, and a null model hides the whole module.
 */
package com.lorvonix.lib.comment.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.lib.comment.CommentResources;
import com.lorvonix.lib.comment.model.ReputationInfo;
import com.lorvonix.lib.commonbusiness.merge.ui.remoteui.render.RichTextUtil;
import com.lorvonix.lib.commonbusiness.merge.utils.FastClickUtil;
import com.lorvonix.lib.scheme.Router;

/**
 * 用户评价信息模块
 */
public class ReputationInfoDiv extends LinearLayout {

    private TextView titleView;
    private LinearLayout tipsLayout;
    private ImageView tipsIcon;
    private TextView tipsText;
    private LinearLayout scoreLayout;
    private TextView scoreText;
    private TextView goodEvaNumText;
    private TextView badEvaNumText;

    /**
     * Only the XML-inflation constructors exist; this one passes 0 as the default style attribute.
     */
    public ReputationInfoDiv(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReputationInfoDiv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated and every field is looked up here, before any bind call can reach
        // the fields.
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, CommentResources.layout.div_comment_reputation_info, this);
        titleView = findViewById(CommentResources.id.tv_title);
        tipsLayout = findViewById(CommentResources.id.ll_tips);
        tipsIcon = findViewById(CommentResources.id.iv_tips);
        tipsText = findViewById(CommentResources.id.tv_tips);
        scoreLayout = findViewById(CommentResources.id.ll_score);
        scoreText = findViewById(CommentResources.id.tv_score);
        goodEvaNumText = findViewById(CommentResources.id.tv_good_eva_num);
        badEvaNumText = findViewById(CommentResources.id.tv_bad_eva_num);
    }


    public void bindReputationInfo(ReputationInfo info) {
        // A null model hides the module but leaves the text from any earlier bind in place.
        if (info == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        titleView.setText(RichTextUtil.rich(info.title));

        // Null or empty tip text hides the whole tip row, icon included, so the icon can't be
        // tapped then.
        if (TextUtils.isEmpty(info.tipText)) {
            tipsLayout.setVisibility(GONE);
        } else {
            tipsLayout.setVisibility(VISIBLE);
            tipsText.setText(RichTextUtil.rich(info.tipText));
            // Each bind with a tip replaces the icon's listener, so a tap uses the jumpUrl of the
            // model bound most recently with a tip.
            tipsIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FastClickUtil throttles repeated taps, and an empty jumpUrl makes the tap do
                    // nothing. A null intent from Router is skipped.
                    if (FastClickUtil.isCanClick() && !TextUtils.isEmpty(info.jumpUrl)) {
                        Intent intent = Router.route(getContext(), Uri.parse(info.jumpUrl));
                        if (intent != null) {
                            // A failing startActivity, such as one with no matching activity, is
                            // caught and logged so a tap can't crash the page.
                            try {
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

        if (info.isShowScore) {
            scoreLayout.setVisibility(VISIBLE);
            // `score + ""` turns the value into its string form before rich-text rendering.
            scoreText.setText(RichTextUtil.rich(info.score + ""));
        } else {
            scoreLayout.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(info.goodEvaText)) {
            goodEvaNumText.setVisibility(VISIBLE);
            goodEvaNumText.setText(RichTextUtil.rich(info.goodEvaText));
        } else {
            goodEvaNumText.setVisibility(GONE);
        }

        // Unlike the good-review text, the bad-review text is never hidden here, and its
        // visibility stays as the layout or earlier code set it.
        badEvaNumText.setText(RichTextUtil.rich(info.badEvaText));
    }
}

/*
 * Shows a list of report reasons plus an image tile, uploads a chosen picture and returns the
 * picked reason with the uploaded URL to the host. Tapping the tile calls onSelectPic on the
 * callback; setImagePath, given a local file path, stores it and starts an upload through
 * mSysPresenter, which onCreate builds with this dialog as its listener. The ISysPresenter methods
 * then drive the progress ring and, on success, store the URL in mCurrentAvatarUrl and rebind the
 * view so the local file is shown as a preview. An item click passes its position and that URL
 * (null until an upload succeeds) to the callback and dismisses.
 */
package com.jallavo.bobo.ui.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.SelectItemIosAdapter;
import com.jallavo.bobo.presenter.SysPresenter;
import com.jallavo.bobo.ui.view.RoundAngleImageView;
import com.jallavo.boboapi.pojo.ConfigEntity;
import com.bumptech.glide.Glide;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.Log;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SysPresenter.ISysPresenter {
    @Bind(R.id.listview_dialog_report)
    ListView listviewDialogReport;
    @Bind(R.id.riv_report_avatar)
    RoundAngleImageView rivReportAvatar;
    @Bind(R.id.circularpb_report_pic_upload)
    CircularProgressBar circularpbReportPicUpload;
    @Bind(R.id.iv_report_addavatar)
    ImageView ivReportAddavatar;
    @Bind(R.id.fl_report_avatar)
    FrameLayout flReportAvatar;
    @Bind(R.id.ll_dialog_more_container)
    LinearLayout llDialogMoreContainer;
    @Bind(R.id.view_dialog_select_item_divider)
    View viewDialogSelectItemDivider;

    /**
     * URL from the last successful upload; null until then, and its being non-null is what
     * switches bindData to the preview.
     */
    private String mCurrentAvatarUrl;
    private List<?> mItemDataList;
    private SelectItemIosAdapter mSelectItemAdapter;
    private SelectItemCallback mSelectItemCallback;
    private View mContentView;


    @Override
    public void onUploadFileSuccess(String url) {
        mCurrentAvatarUrl = url;
        Log.e("===========onUploadFileSuccess" + url);
        // ivReportAddavatar is null before the view is created and after ButterKnife.unbind, so
        // the rebind only happens while the view exists; the URL is still kept for a later
        // onCreateView.
        if (ivReportAddavatar != null) {
            bindData();
        }
        if (circularpbReportPicUpload != null) {

            circularpbReportPicUpload.clearAnimation();
            // Fades the ring out over 500 ms and hides it only when the fade ends; the field is
            // checked again there because the view may have been unbound in the meantime.
            circularpbReportPicUpload.animate().alpha(0.0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (circularpbReportPicUpload != null) {
                        circularpbReportPicUpload.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });


        }
    }

    @Override
    public void onUploadFileFailed(Throwable error) {
        if (circularpbReportPicUpload != null) {
            // Sets the ring visible before fading it out over 500 ms, ending INVISIBLE as on
            // success.
            circularpbReportPicUpload.setVisibility(View.VISIBLE);
            circularpbReportPicUpload.clearAnimation();
            circularpbReportPicUpload.animate().alpha(0.0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (circularpbReportPicUpload != null) {
                        circularpbReportPicUpload.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }
    }


    @Override
    public void onUploadFileProgress(File file, final long readedSize, final long totalSize) {

        // Progress updates are posted to the UI thread through the activity the dialog is attached to.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Percent of bytes read: 256 of 1024 gives 256 / 10.24 = 25.0; a totalSize of 0
                // makes this float division yield Infinity, or NaN when readedSize is also 0.
                float persent = readedSize / (totalSize * 0.01f);

                if (circularpbReportPicUpload != null) {
                    circularpbReportPicUpload.setProgressWithAnimation(persent);
                }
            }
        });

    }

    /**
     * Config results are not used by this dialog; both methods are empty to satisfy ISysPresenter.
     */
    @Override
    public void onGetConfigFailed(Throwable error) {

    }

    @Override
    public void onGetConfigSuccess(ConfigEntity response) {

    }

    /**
     * Nothing is uploaded unless the view is bound, because startUploadAvatar checks
     * circularpbReportPicUpload first; the path is kept either way.
     */
    public void setImagePath(String path) {
        reportFilePath = path;
        startUploadAvatar();
    }

    /**
     * Local path of the picture being uploaded; used both as the upload source and as the image
     * Glide shows once the upload succeeds.
     */
    private String reportFilePath;
    SysPresenter mSysPresenter;

    public static ReportDialog newInstance(ArrayList<? extends Serializable> itemDataList) {


        return newInstance(itemDataList, null, null);
    }

    public static ReportDialog newInstance(ArrayList<? extends Serializable> itemDataList, String title, Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("itemDataList", itemDataList);
        bundle.putString("title", title);
        ReportDialog dialog = new ReportDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void show(SelectItemCallback callback, FragmentManager manager, String tag) {
        mSelectItemCallback = callback;
        super.show(manager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapter and presenter are created once per fragment instance, so they outlive view
        // recreation; each onCreateView reuses the same adapter.
        mSelectItemAdapter = new SelectItemIosAdapter();
        mSysPresenter = new SysPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the layout is set on the dialog, which DialogFragment does after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = inflater.inflate(R.layout.abn_bobo_dialog_report, container, false);
        ButterKnife.bind(this, mContentView);
        listviewDialogReport = (ListView) mContentView.findViewById(R.id.listview_dialog_report);
        rivReportAvatar = (RoundAngleImageView) mContentView.findViewById(R.id.riv_report_avatar);
        circularpbReportPicUpload = (CircularProgressBar) mContentView.findViewById(R.id.circularpb_report_pic_upload);
        ivReportAddavatar = (ImageView) mContentView.findViewById(R.id.iv_report_addavatar);
        flReportAvatar = (FrameLayout) mContentView.findViewById(R.id.fl_report_avatar);
        flReportAvatar.setOnClickListener(this);
        setupView();
        return mContentView;
    }

    private void setupView() {
        listviewDialogReport.setAdapter(mSelectItemAdapter);
        listviewDialogReport.setOnItemClickListener(this);

        bindData();
    }

    private void bindData() {
        // Re-read from the arguments on each call, so rebinding after an upload keeps the list as
        // given to newInstance.
        mItemDataList = (List<?>) getArguments().getSerializable("itemDataList");
        getArguments().getString("title");
        mSelectItemAdapter.setItemDataList(mItemDataList);

        // once uploaded, show the picked local file as the preview
        if (mCurrentAvatarUrl != null) {
            Log.e("=======mCurrentAvatarUrl===" + mCurrentAvatarUrl);
            Glide.with(getActivity())
                    .load(reportFilePath)
                    .into(rivReportAvatar);
            ivReportAddavatar.setVisibility(View.GONE);

        } else {
            ivReportAddavatar.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is 80% of the screen width (864 px on a 1080 px screen); the height follows the
        // content.
        getDialog().getWindow().setLayout((int) (DeviceUtils.getScreenWidth(this.getActivity()) * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {

        if (v == flReportAvatar) {
            // The callback is set only through show(callback, ...) and is absent after recreation.
            if (mSelectItemCallback != null) {
                mSelectItemCallback.onSelectPic();
            }
        }
    }

      private void startUploadAvatar() {
        if (circularpbReportPicUpload != null) {
            // Fades the ring in over 500 ms and resets its progress to 0 before the upload starts,
            // so progress from an earlier upload is not shown.
            circularpbReportPicUpload.clearAnimation();
            circularpbReportPicUpload.animate().alpha(1.0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (circularpbReportPicUpload != null) {
                        circularpbReportPicUpload.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            if (circularpbReportPicUpload != null) {
                circularpbReportPicUpload.setProgress(0);
            }

            // The upload starts right away; progress and the result arrive through the
            // ISysPresenter methods above.
            mSysPresenter.uploadFile(new File(reportFilePath));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mSelectItemCallback != null) {
            // the last entry of the list means "none"
            if (position == mItemDataList.size() - 1) {
                mSelectItemCallback.onSelectNone();
            } else {
                mSelectItemCallback.onSelectItem(position, mCurrentAvatarUrl);
            }
            dismiss();
        }
    }

    /**
     * Implemented by the host: onSelectPic asks for a picture, and onSelectItem or onSelectNone
     * ends the dialog, which dismisses right after either.
     */
    public interface SelectItemCallback {
        void onSelectItem(int position, String currentAvatarUrl);

        void onSelectPic();
        void onSelectNone();
    }

}

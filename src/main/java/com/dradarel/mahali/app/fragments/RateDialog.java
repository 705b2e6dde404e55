/*
 * Dialog for rating and reviewing a named place. newInstance stores the place name, current rating
 * and review in the fragment arguments. onViewCreated binds the views, restores those values and
 * keeps the rating label and the save-button color in step with the rating bar and the review
 * text. Save passes the rating and review to the delegate registered through addDelegate, and only
 * when at least one of them is filled in; Cancel just dismisses.
 */
package com.dradarel.mahali.app.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradarel.mahali.app.R;

public class RateDialog extends DialogFragment {
    private static final String TAG = RateDialog.class.getSimpleName();

    /**
     * These argument keys are shared by newInstance and onViewCreated and must match in both.
     */
    private static final String EXTRA_RATE = "rate";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_REVIEW = "review";

    private String placeName;
    private int placeRate;
    private String myReview;

    @BindView(R.id.ratingBar)
    AppCompatRatingBar ratingBar;
    @BindView(R.id.rate_figure)
    TextView rateFigure;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.review)
    EditText review;
    @BindView(R.id.cancel)
    Button cancelBtn;
    @BindView(R.id.save)
    Button saveBtn;
    @BindColor(R.color.colorAccent)
    int colorAccent;

    private rateDelegates delegates;

    /**
     * One label for each whole star count, indexed 0 to 5, where index 0 is blank for an unrated
     * place. A rating of 3 selects the entry at index 3.
     */
    private String[] rates = {"", "Hated it", "Disliked it", "It's Ok", "Liked it", "Loved it"};

    public interface rateDelegates {
        void onRate(int rate, String review);
    }

    /**
     * Only one delegate is held, so a later call replaces the earlier one.
     */
    public void addDelegate(rateDelegates delegates) {
        this.delegates = delegates;
    }

    /**
     * The values go into a Bundle because fragment arguments survive re-creation by the system,
     * while constructor parameters do not.
     */
    public static RateDialog newInstance(String name, int rate, String review) {

        Bundle args = new Bundle();
        args.putInt(EXTRA_RATE, rate);
        args.putString(EXTRA_NAME, name);
        args.putString(EXTRA_REVIEW, review);

        RateDialog fragment = new RateDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is set, which is why the title bar
        // is removed right after super creates the dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rate_dialog, container);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because the view fields used below are null until ButterKnife
        // fills them.
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            placeName = getArguments().getString(EXTRA_NAME);
            myReview = getArguments().getString(EXTRA_REVIEW);
            placeRate = getArguments().getInt(EXTRA_RATE, 0);
        }

        // A positive saved rating marks this as an edit of an earlier review, so the button text
        // changes to SAVE. With 0 the bar and the button keep their layout defaults.
        if (placeRate > 0) {
            ratingBar.setRating(placeRate);
            saveBtn.setText("SAVE");
        }

        if (!TextUtils.isEmpty(myReview)) {
            review.setText(myReview);
        }

        // placeRate indexes rates directly, so it has to lie in 0..5; 0 shows the blank label.
        rateFigure.setText(rates[placeRate]);
        title.setText("Rate & Review " + placeName);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Log.d(TAG, "curent rate : " + rating);
                // Casting the float rating truncates it; for example, 3.5 becomes 3 and shows the
                // label at index 3.
                rateFigure.setText(rates[(int) rating]);
                // The net effect is accent color whenever the rating is positive. At rating 0 the
                // color turns white only if the review is empty; otherwise it stays as the text
                // listener last set it.
                if (!TextUtils.isEmpty(review.getText().toString())) {
                    if (rating > 0)
                        saveBtn.setTextColor(colorAccent);
                } else {
                    if (rating > 0)
                        saveBtn.setTextColor(colorAccent);
                    else
                        saveBtn.setTextColor(Color.WHITE);
                }
            }
        });

        review.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the rating listener: accent when there is text or a positive
                // rating, and white when both are empty.
                if (!TextUtils.isEmpty(s))
                    saveBtn.setTextColor(colorAccent);
                else {
                    if (ratingBar.getRating() > 0)
                        saveBtn.setTextColor(colorAccent);
                    else
                        saveBtn.setTextColor(Color.WHITE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.cancel)
    void onClickCancel() {
        dismiss();
    }

    @OnClick(R.id.save)
    void onClickSave() {
        if (delegates != null) {
            // The rating is truncated to int as in the label lookup, so a rate of 0 together with
            // non-empty text still counts as a valid submission.
            int rate = (int) ratingBar.getRating();
            String reviewText = review.getText().toString();
            if (rate > 0 || !TextUtils.isEmpty(reviewText)) {
                // The dialog is dismissed before the delegate runs, so the callback sees the
                // dialog already closing.
                dismiss();
                delegates.onRate(rate, reviewText);
            } else {
                Toast.makeText(getContext(), "Please rate or add review to continue", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

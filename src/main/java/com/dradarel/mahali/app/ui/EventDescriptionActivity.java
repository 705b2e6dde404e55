/*
 * Shows one event passed in the launching intent: its name, address, date and description, a photo
 * pager with previous and next arrows, and share, map and alarm actions. The action buttons exist
 * twice. One row sits in the content, and a copy appears once the scroll passes
 * controlStopperHeight, the screen-based height plus the details block's height. Setting an alarm
 * starts in AlarmDialog, which calls setAlarm(int). Choices 1 to 3 subtract a fixed time from the
 * event date. Choice 4 opens a date picker and then a time picker, and onTimeSet builds the time.
 * Each path ends in setAlarm(long), which stores an alarm row through the content provider and
 * starts AlarmService.
 */
package com.dradarel.mahali.app.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradarel.mahali.app.BaseActivity;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.common.ShareView;
import com.dradarel.mahali.app.fragments.AlarmDialog;
import com.dradarel.mahali.app.fragments.EventSliderFragment;
import com.dradarel.mahali.app.model.Event;
import com.dradarel.mahali.app.provider.GuideContract;
import com.dradarel.mahali.app.service.AlarmService;
import com.dradarel.mahali.app.util.TimeUtil;
import com.dradarel.mahali.app.util.UIUtil;
import com.dradarel.mahali.app.util.Util;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.List;

public class EventDescriptionActivity extends BaseActivity implements AlarmDialog.AlarmDelegate, ShareView.shareDelegates,DatePickerDialog.OnDateSetListener
        , TimePickerDialog.OnTimeSetListener{
    /**
     * The key is used for the event both in the intent and in the saved state.
     */
    public static final String EXTRA_EVENT = "event";
    private ShareView shareView;

    @BindView(R.id.event_slider_pager)
    ViewPager eventSliderPager;
    @BindView(R.id.event_name)
    TextView eventName;
    @BindView(R.id.event_address)
    TextView eventAddress;
    @BindView(R.id.event_date)
    TextView eventDate;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.scroll)
    NestedScrollView nestScroll;
    @BindView(R.id.controls_copy)
    View controlsCopy;
    @Nullable
    @BindView(R.id.controls_two)
    View controls;

    @BindView(R.id.share)
    View share;
    @BindView(R.id.photo_slider)
    View photoSlider;
    @BindView(R.id.event_details)
    View eventDetails;

    @BindViews({R.id.see_previous, R.id.see_next})
    List<View> indicators;

    private Event event;
    /**
     * It starts at a screen-based height. A post in onCreate adds the details block's height once
     * layout is done. It is also the scroll threshold for showing the copied controls.
     */
    private int controlStopperHeight = 0;
    private EventSliderPagerAdapter sliderPagerAdapter;
    private List<String> eventSlides;

    /**
     * It holds "year month day" from onDateSet until onTimeSet joins it with the picked time.
     */
    private String timeObtained = "";

    @OnClick(R.id.see_previous)
    void onSeePrevious() {

        // ViewPager clamps the item to the valid range, so a step past either end stays on the
        // current slide.
        eventSliderPager.setCurrentItem(eventSliderPager.getCurrentItem() - 1);
    }

    @OnClick(R.id.see_next)
    void onSeeNext() {

        eventSliderPager.setCurrentItem(eventSliderPager.getCurrentItem() + 1);
    }

    @OnClick(R.id.control_share)
    void onClickShare() {
        shareView.showShare();

    }

    @OnClick(R.id.copy_share)
    void onClickCopyShare() {
        // The copy_* buttons belong to the copied row of controls and repeat the actions of the
        // row in the content.
        onClickShare();
    }

    @OnClick(R.id.control_map)
    void onClickMap() {
        // It uses the event from the intent with no null check, unlike onCreate.
        Util.showMap(this, event.getName(),event.getLocation(), event.getLatitude(),
                event.getLongitude(), event.getAddress());
    }

    @OnClick(R.id.copy_map)
    void onClickCopyMap() {
        onClickMap();
    }

    @OnClick(R.id.control_notify)
    void onClickNotify() {
        AlarmDialog alarmDialog = new AlarmDialog();
        // The dialog reports the chosen option back through setAlarm(int).
        alarmDialog.setAlarmDelegate(this);
        alarmDialog.show(getSupportFragmentManager(), "Alarm");
    }

    @OnClick(R.id.copy_notify)
    void onClickCopyNotify() {
        onClickNotify();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_description);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra leaves event null, and then the texts and the photo slider are not set
        // up.
        event = getIntent().getParcelableExtra(EXTRA_EVENT);

        controlStopperHeight = UIUtil.screenProximateHeight(this);

        // ShareView wraps the share view, and this activity receives its Twitter and Facebook
        // callbacks.
        shareView = new ShareView(share);
        shareView.addDelegate(this);

        if (event != null) {

            setUpDescription();
            setupPlaceSlider();
        }

        nestScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // For example, with a threshold of 1200 px, scrolling to 1300 shows the copied
                // controls and hides the row in the content. Scrolling back to 1100 reverses that.
                // INVISIBLE keeps the row's space in the layout, so hiding it does not shift the
                // content below.
                if (scrollY > controlStopperHeight) {
                    if (controlsCopy.getVisibility() == View.GONE)
                        controlsCopy.setVisibility(View.VISIBLE);
                    if (controls.getVisibility() == View.VISIBLE) {
                        controls.setVisibility(View.INVISIBLE);
                    }

                } else {
                    if (controlsCopy.getVisibility() == View.VISIBLE)
                        controlsCopy.setVisibility(View.GONE);
                    if (controls.getVisibility() == View.INVISIBLE) {
                        controls.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        // setupPlaceSlider has already run by now, so the slider height comes from the value
        // before this addition, while the scroll threshold grows by the details height.
        eventDetails.post(new Runnable() {
            @Override
            public void run() {

                // This gets executed after layout has completed. The dimensions will
                // be non-zero at this point.
                controlStopperHeight = controlStopperHeight + eventDetails.getHeight();
            }
        });
        logEvent(getTaskId(),getClass().getSimpleName(), "activity");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The event is saved under the same key the intent uses.
        outState.putParcelable(EXTRA_EVENT, event);
        super.onSaveInstanceState(outState);
    }


    private void setUpDescription() {
        setTitle(event.getName());
        eventName.setText(event.getName());

        eventAddress.setText(event.getAddress());

        description.setText(event.getDescription());

        // The pattern gives the day, the full month name, the year, a literal "at" and the time on
        // a 24-hour clock.
        eventDate.setText(TimeUtil.getFormattedDate(event.getDate(),"dd MMMM yyyy 'at' HH:mm"));
    }

    private void setupPlaceSlider() {
        // The slider takes the screen-based height. It is set before the post in onCreate adds the
        // details height.
        photoSlider.getLayoutParams().height = controlStopperHeight;

        eventSlides = event.getEvent_pics();

        // The adapter reads eventSlides, so the slides are assigned first.
        sliderPagerAdapter = new EventSliderPagerAdapter(getSupportFragmentManager());

        eventSliderPager.setAdapter(sliderPagerAdapter);

        eventSliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change shows or hides the two arrows for the new position.
                ButterKnife.apply(indicators, INDICATE, position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        eventSliderPager.setCurrentItem(0);
        // The arrows are set for slide 0 directly, instead of waiting for a page-change callback.
        ButterKnife.apply(indicators, INDICATE, 0);
    }

    // Shows the previous arrow unless on the first slide, and the next arrow unless on the last one.
    ButterKnife.Setter<View, Integer> INDICATE = new ButterKnife.Setter<View, Integer>() {
        // value is the slide position and index is the view's place in indicators, where 0 is the
        // previous arrow. With 3 pictures at position 2, previous is visible (2 > 0) and next is
        // hidden (2 < 2 is false). With no pictures, next is always hidden.
        @Override
        public void set(@NonNull View view, Integer value, int index) {
            if (index == 0) {
                if (value > 0) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            } else {

                if (event != null) {
                    if (event.getEvent_pics().size() > 0 && value < event.getEvent_pics().size() - 1) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    };


    /**
     * A date of 0 means the event has no date, so no alarm is set. Options 1, 2 and 3 set the
     * alarm 30 minutes, one hour or one day before the event. Option 4 asks the user for a time.
     * Any other value does nothing.
     */
    @Override
    public void setAlarm(int position) {
        if(event.getDate() == 0){
            Snackbar.make(nestScroll,"Can't set alarm for an event without date and time",Snackbar.LENGTH_LONG).show();
        }else{
            long goneTime;
            if(position !=4){
                switch (position){
                    case 1:
                        goneTime  = event.getDate();
                        goneTime = TimeUtil.validateTimeStamp(goneTime);
                        // The date first passes through TimeUtil.validateTimeStamp, and the offset
                        // is taken from its result.
                        goneTime = goneTime - 30 * TimeUtil.MINUTE;//30 Min
                        setAlarm(goneTime);
                        break;
                    case 2:
                        goneTime  = event.getDate();
                        goneTime = TimeUtil.validateTimeStamp(goneTime);
                        goneTime = goneTime - TimeUtil.HOUR;//60 Min
                        setAlarm(goneTime);
                        break;
                    case 3:
                        goneTime  = event.getDate();
                        goneTime = TimeUtil.validateTimeStamp(goneTime);
                        goneTime = goneTime - TimeUtil.DAY;//1 day
                        setAlarm(goneTime);
                        break;
                }
            }else {
                // The date picker opens on today's date. Its callback is onDateSet, which then
                // opens the time picker.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                datePickerDialog.show(getFragmentManager(), "datepicker");
            }


        }
    }

    @Override
    public void onShareTwitter() {

        // Both share texts use the event name, and the second argument is null.
        shareOnTwitter("i am at " + event.getName() + " event with Mahali app", null);
    }

    @Override
    public void onShareFacebook() {
        shareOnFacebook("i am at " + event.getName()+ " event with Mahali app", null);
    }

    /**
     * FragmentStatePagerAdapter keeps only the state of off-screen slides. There is one slide per
     * entry in eventSlides.
     */
    private class EventSliderPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * FragmentStatePagerAdapter drops fragments of off-screen slides and keeps only their
         * saved state.
         */
        public EventSliderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each slide is a fragment built from one entry in eventSlides, taken by position.
            return EventSliderFragment.newInstance(eventSlides.get(position));
        }

        @Override
        public int getCount() {
            // eventSlides is only assigned in setupPlaceSlider, which runs only when an event was
            // given.
            return eventSlides.size();
        }


    }


    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // The string joins "year month day" with "hour:minute" to be read with the "yyyy MM dd
        // HH:mm" pattern.
        String timer = timeObtained+" "+hourOfDay+":"+minute;
        long timeStamp = TimeUtil.getTimestamp("yyyy MM dd HH:mm",timer);

        Log.d(TAG,"timestamp : "+timeStamp);

        // The timestamp goes straight to the alarm, with no offset from the event date.
        setAlarm(timeStamp);

    }

    /**
     * Saves a copy of every event field plus the alarm time as one alarm row, so the alarm can
     * later be shown without the original event object.
     */
    private void setAlarm(long goneTime){

        String eventPics = "";
        // Pictures are joined by "::", so [a, b] becomes "a::b".
        for(String pic: event.getEvent_pics()){
            eventPics+=pic.concat("::");
        }

        // This removes the trailing "::". An empty picture list leaves "" unchanged.
        if(eventPics.length() > 2){
            eventPics = eventPics.substring(0,eventPics.length()-2);
        }

        final ContentValues values = new ContentValues();
        values.put("event_id",event.getId());
        values.put("date",event.getDate());
        values.put("name",event.getName());
        values.put("banner",event.getBannerUrl());
        values.put("description",event.getDescription());
        values.put("location",event.getLocation());
        values.put("address",event.getAddress());
        values.put("latitude",event.getLatitude());
        values.put("longitude",event.getLongitude());
        // The alarm column holds the computed time, while date keeps the event's own date.
        values.put("alarm",goneTime);
        values.put("event_pics",eventPics);

        // The Handler is created on the calling thread. The insert, the service start and the
        // snackbar run on it after the current callback returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                getContentResolver().insert(GuideContract.Alarms.CONTENT_URI, values);

                // The service is started only after the row has been inserted.
                AlarmService.startActionAlarm(EventDescriptionActivity.this);

                Snackbar.make(nestScroll,"Alarm set for "+TimeUtil.getFormattedDate(goneTime,"yyyy MM dd HH:mm"),Snackbar.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // month + 1 as month is zero based index
        timeObtained = year + " "+ (monthOfYear + 1) + " " + dayOfMonth;

        Calendar calendar = Calendar.getInstance();
        // The time picker opens on the current hour and minute. The false argument turns off
        // 24-hour mode in this library's dialog.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        timePickerDialog.show(getFragmentManager(), "timepicker");
    }
}

package com.torvatec.ba.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.ba.common.AnalyticsHelper;
import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.ImageResize;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.adapters.BAPictureSearchAdapter;
import com.torvatec.ba.common.components.HeaderBar;
import com.torvatec.ba.common.models.BAHotspot;
import com.torvatec.ba.common.models.BAPictureSearch;
import com.torvatec.ba.common.parsers.BAConfigHandler;
import com.torvatec.ba.common.parsers.BAPictureSearchHandler;

import java.util.List;

/**
 * Shows a picture with numbered hotspot buttons. In portrait the hotspots are also listed; in
 * landscape the selected one is shown in a panel. Tapping an unselected hotspot selects it, and
 * tapping the selected one again opens its target.
 */
public abstract class BasePictureSearchActivity extends BaseFragmentActivity {
    /** Current screen orientation, portrait by default */
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    private Resources res;
    private static final String TAG = "PictureSearch";
    float marges;
    private BAPictureSearchAdapter adapter;
    private ListView listView;
    private BAPictureSearch ps;
    private BADataHelper helper;
    private RelativeLayout pictureLayout;
    private String oldTarget;
    private String target;
    
    public BasePictureSearchActivity() {
    	helper = BADataHelper.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        res = getResources();
        init();
        // This restores the adapter's selection. In landscape the detail panel is filled without
        // animation before the button is marked.
        if(!ps.hotspots.isEmpty()){
            if(screenOrientation == Configuration.ORIENTATION_LANDSCAPE){
                setLandscapeHotspot(adapter.tag,ps.hotspots.get(adapter.tag),false);
            }
            selectHotspot(adapter.tag, ps.hotspots);
        }
        
        // The intro animation runs only in portrait on the top-level picture (no "target" extra),
        // never on nested pictures.
        if(screenOrientation == Configuration.ORIENTATION_PORTRAIT && target == null) {
        	final ImageView imageOverlay = new ImageView(this);
            // set background Resources
        	imageOverlay.setBackgroundResource(getOverlayId());
            // layout params
            RelativeLayout.LayoutParams frame = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            
            // get height and width from resources
            int h = res.getDimensionPixelSize(R.dimen.picture_search_frame_height_portrait);
            int w = res.getDimensionPixelSize(R.dimen.picture_search_overlay_width);
            
            // set margin
            frame.setMargins(20,20,20,20);
            // put in center of parent
            frame.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
            // set width and height of frames
            frame.width = (int) ( w * .7f);
            frame.height = (int) ( h * .6f);

            // set layout params
            imageOverlay.setLayoutParams(frame);
            // set adjust view bounds
            imageOverlay.setAdjustViewBounds(true);
            imageOverlay.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // white background
            final View whiteBg = new View(this);
            // layout params
            RelativeLayout.LayoutParams bg = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // set it layout params
            whiteBg.setLayoutParams(bg);
            
            // set background color
            if(BAMobile.BRAND.equalsIgnoreCase("mini")){
                whiteBg.setBackgroundColor(Color.parseColor("#99000000"));
            } else {
                whiteBg.setBackgroundColor(Color.parseColor("#E6FFFFFF"));
            }
            // add it to the layout
            pictureLayout.addView(whiteBg);
            // add
            pictureLayout.addView(imageOverlay);

            // rotate the overlay, rotate it back, then fade out overlay and background
            RotateAnimation a1 = new RotateAnimation(0f,90f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            a1.setInterpolator(new LinearInterpolator());
            // Each rotation waits 1000 ms and then runs 1000 ms. The fade waits 500 ms and runs
            // 1000 ms, so the whole sequence lasts about 5.5 s.
            a1.setStartTime(250);
            a1.setStartOffset(1000);

            a1.setDuration(1000);
            a1.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    RotateAnimation a1 = new RotateAnimation(90f,0f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    a1.setInterpolator(new LinearInterpolator());
                    a1.setStartTime(250);
                    a1.setStartOffset(1000);

                    a1.setDuration(1000);
                    a1.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
                            a.setInterpolator(new AccelerateInterpolator());
                            a.setStartTime(500);
                            a.setStartOffset(500);
                            a.setDuration(1000);
                            // fillAfter keeps both views transparent after the fade. They stay in
                            // the layout, only invisible.
                            a.setFillAfter(true);
                            // One AlphaAnimation instance drives both views, so they fade in step.
                            whiteBg.startAnimation(a);
                            imageOverlay.startAnimation(a);
                        }
                    });
                    imageOverlay.startAnimation(a1);
                }
            });
            imageOverlay.startAnimation(a1);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // This replaces the whole view hierarchy, so init rebuilds the buttons and list. The
        // adapter is kept because init only creates it when null, so adapter.tag carries the
        // selection across rotation.
        setContentView(getLayoutId());
        init();
        // -1 means no hotspot is selected.
        if(adapter.tag!=-1){
            selectHotspot(adapter.tag, ps.hotspots);
            if(screenOrientation == Configuration.ORIENTATION_LANDSCAPE){
                setLandscapeHotspot(adapter.tag, ps.hotspots.get(adapter.tag),true);
            } else {
                adapter.setNewTag(adapter.tag);
            }
        }
    }

    /**
     * Initializes all member variables of this activity
     */
    private void init(){
        // Get intent
        Intent intent = getIntent();
        // get extras
        Bundle extras = intent.getExtras();

        // get target of fml file
        target = extras.getString("target");
        // get old target of fml file
        oldTarget = extras.getString("old");
        // get chosen title
        String title = extras.getString("title");
        
        // Title
        HeaderBar headerTitle = (HeaderBar) findViewById(R.id.bmwPictureSearchHeaderBar);
        headerTitle.setHeaderTitle(title.trim());
        headerTitle.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });        
        
        headerTitle.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = createMainActivity();
                // To jump
                Intent intent = new Intent(BasePictureSearchActivity.this, activity.getClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // initialize values
        final ImageView image = (ImageView) findViewById(R.id.bmwImgPictureSearch);
        pictureLayout = (RelativeLayout) findViewById(R.id.bmwPictureSearchContainer);
        // Get orientation of container
        screenOrientation = res.getConfiguration().orientation;

        // create new handler
        BAPictureSearchHandler psh = new BAPictureSearchHandler();
        // parse the graphic index, or the given target file
        if(target == null){
            oldTarget = BAConfigHandler.GFX_INDEX.getTargetFileName()+".fml";
            helper.parseXmlFromFileName(this ,psh, BAConfigHandler.GFX_INDEX.path);
        } else {
            helper.parseXmlFromFileName(this, psh, target, BAMobile.getApplicationVinXmlFolder(this));
        }
        ps = psh.pictureSearch;
        // Set Background image
        if (ps.graphic.getSubSrc() != null) {
            String path = BAMobile.getApplicationVinFolder(this)
                    + ps.graphic.getSubSrc();
            Log.d("path image:", path);
            // initialize bitmap
            Bitmap bitmap = null;
            int maxW;
            // The code reads screenWidthPx and screenHeightPx as portrait measures, so landscape
            // swaps them here and in populate.
            if(screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                maxW = (int) (BAMobile.screenWidthPx / BAMobile.density);
            } else {
                maxW = (int) (BAMobile.screenHeightPx / BAMobile.density);
            }
            int maxH = (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
                    ? res.getDimensionPixelSize(R.dimen.picture_search_frame_height_portrait)
                    : (int) (BAMobile.screenWidthPx / BAMobile.density);
            bitmap = ImageResize.decodeSampledBitmapFromFile(path, maxW, maxH);
            if (bitmap != null)
                image.setImageBitmap(bitmap);
            // adjust it
            image.setAdjustViewBounds(true);
        }
        // if null then create an adapter
        if (adapter == null) {
            adapter = new BAPictureSearchAdapter(this,ps.hotspots);
        }

        // check orientation
        if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
            // get the listview
            listView = (ListView) findViewById(R.id.bmwHotspotList);
            // get header padding
            int headerPadding = res.getDimensionPixelSize(R.dimen.item_header_padding);
            // create a new imageview            
            ImageView padding = new ImageView(this);
            // set the padding to the view
            padding.setPadding(headerPadding,headerPadding,headerPadding,headerPadding);
            // add header view
            listView.addHeaderView(padding);

            // If not empty
            if(!ps.hotspots.isEmpty()){
                //add the adapter to the listview
                listView.setAdapter(adapter);
                // id is used rather than position because the padding header shifts every position
                // by one. id is taken as the hotspot index.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(id < 0) return;
                        // A second tap on the selected row opens its target; a first tap only
                        // selects it.
                        if(adapter.tag == (int) id){
                            final BAHotspot item = ps.hotspots.get((int)id);
                            handleSelection(item);
                        } else {
                            adapter.setNewTag((int) id);
                            selectHotspot((int) id, ps.hotspots);
                        }
                    }
                });
                populate(ps.hotspots);
            }
        }else{
            // not empty then populate it
            if(!ps.hotspots.isEmpty())
                populate(ps.hotspots);
        }
    }

    /**
     * Marks the hotspot with the given tag as selected and deselects all others
     */
    private void selectHotspot(int tag, List<BAHotspot> hotspots){
        // Buttons are found by the 0-based index set in populate. Both sides box the int, so the
        // lookup matches by Integer.equals. populate must have run, or this finds null.
        final View hot = pictureLayout.findViewWithTag(tag);
        // An already selected hotspot is left as it is, since the others were deselected when it
        // was chosen.
        if(!hot.isSelected()){
            hot.bringToFront();
            hot.setSelected(true);
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hot.getLayoutParams();

            // Get left and top margins
            int left = params.leftMargin;
            int top = params.topMargin;

            Log.d(TAG, "Margin left: " + left + "\nMargin top: " + top + "\nMargin: "+marges);
            final int size = hotspots.size();
            // Every index from 0 to size-1 needs a button in pictureLayout, or setSelected is
            // called on null.
            for(int x = 0; x < size;x++){
                if(x != tag){
                    pictureLayout.findViewWithTag(x).setSelected(false);
                }
            }
        }
    }

    private void handleSelection(BAHotspot item){
        // If the target is not null
        if(item.target != null){
            // If it still a fml file
            if(item.target.contains(".fml")){
                // get target name
                final String target = item.getTargetFileName()+ ".fml";
                // if the target is the same as old then return to previous activity
                if(target.equalsIgnoreCase(oldTarget)){
                    onBackPressed();
                } else {
                    // else continue
                    Activity activity = createPictureActivity();
                    // create a new activity
                    Intent intent = new Intent(BasePictureSearchActivity.this, activity.getClass());
                    // give the current target as old
                    intent.putExtra("target", target);
                    intent.putExtra("old", BasePictureSearchActivity.this.target != null ? BasePictureSearchActivity.this.target : oldTarget);
                    intent.putExtra("title", item.text);
                    startActivity(intent);
                }
            } // has no subpictures -> article detail view
            else {
                Activity activity = createArticleActivity();
                // create a new activity
                Intent intent = new Intent(BasePictureSearchActivity.this, activity.getClass());
                Log.d("target", item.getFileNameWithAnchor());
                intent.putExtra("title", "");
                intent.putExtra("target", item.getFileNameWithAnchor());
                startActivity(intent);
            }
        }
    }

    /**
     * Populates all hotspots on screen.
     * @param hotspots used for filling the screen with hotspots
     */
    private void populate(List<BAHotspot> hotspots){
        // get the hotspot button size
        int size = res.getDimensionPixelSize(R.dimen.picture_search_hotspot_size);
        Log.d(TAG,"Size of hotspot: "+ size);

        float margin;
        float marge;
        float height;
        int imageHeight;
        int imageWidth;
        float width;
        // depending on screen orientation
        // the margin is scaled by the density in landscape
        if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
            margin = 10.0f;
        } else {
            margin = 10.0f * BAMobile.density;
        }
        // get image view height
        if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
            height = res.getDimensionPixelSize(R.dimen.picture_search_frame_height_portrait) - (2.f * margin);
        } else {
            int h = res.getDimensionPixelSize(R.dimen.picture_search_item_height_selected);        //Height of list item
            int buttonSize = getResources().getDimensionPixelSize(R.dimen.banner_buttons_size);
            // Example: a 1080 px screen width with a 120 px item, 100 px buttons and 20 px margins
            // gives 1080 - (120 + 100 + 40) = 820.
            height = BAMobile.screenWidthPx - (h + buttonSize + (2.f * margin)); //Height of ImageView
        }
        // get image subsrc for size
        imageHeight = ps.graphic.height;
        imageWidth = ps.graphic.width;
        Log.d(TAG, "Original Image Dimensions: " + imageWidth + "x" + imageHeight);
        // calculate the width to conserve aspect ratio
        width = (imageWidth * height / imageHeight);
        if((screenOrientation == Configuration.ORIENTATION_LANDSCAPE) &&  width > BAMobile.screenHeightPx){
            width = BAMobile.screenHeightPx;
        }
        Log.d(TAG, "Screen width: " + BAMobile.screenWidthPx+" - Screen height: "+BAMobile.screenHeightPx);
        Log.d(TAG, "Image width: " + width + "\nImage height: " + height);

        // space left beside the image
        if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
            // This is the space left beside the image; half of it is added to each left offset to
            // centre the image.
            marge = BAMobile.screenWidthPx - width;
        } else {
            marge = BAMobile.screenHeightPx - width;
        }
        marges = marge;

        Log.d(TAG, "Marge: "+marge+" - Margin: "+margin);

        // calculate resize factor
        float rX = width / imageWidth;
        float rY = height / imageHeight;
        // Loop capable counter
        int count = 0;

        // Loop it till the last iteration
        for (BAHotspot baHotspot : hotspots) {
            // create new layoutparam
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            // create a new Hotspot
            final BAHotspot item = baHotspot;
            // Counter capable int
            final int tag = count;

            // hotspot numbers start at 1
            count += 1;
            // scaled anchor y + margin
            float top = (baHotspot.y*rY) + margin;
            // anchor x + half of the side space + margin
            float left = (baHotspot.x * rX) + (marge * .5f) + margin;

            // set left
            params.leftMargin = Math.round(left);
            // set top
            params.topMargin = Math.round(top);

            Button hot = new Button(this);
            hot.setIncludeFontPadding(true);
            hot.setPadding(0, 0, 0, 0);

            hot.setBackgroundResource(R.drawable.bmw_hotspot_button);
            // set colors
            hot.setTextColor(res.getColorStateList(R.color.item_list_color_title));
            // set text
            hot.setText(String.valueOf(count));
            // set textsize
            hot.setTextSize(10);
            // set tag
            hot.setTag(tag);

            hot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // if it is already selected
                    if (adapter.tag == tag) {
                        // start new activity and send it the target
                        handleSelection(item);
                    } // else set the new tag
                    else {
                        adapter.setNewTag(tag);

                        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            // check if item is already checked
                            boolean check = !listView.isItemChecked(tag);
                            // check the item in the listview
                            listView.setItemChecked(tag, check);
                        }else{
                            setLandscapeHotspot(tag, item,true);
                        }

                        selectHotspot(tag, ps.hotspots);
                    }

                }
            });

            // add it to the layout
            pictureLayout.addView(hot, params);
        }
    }

    /**
     * Displays the selected Hotspot
     * @param tag hotspot's tag
     * @param item hotspot
     */
    private void setLandscapeHotspot(final int tag, final BAHotspot item,boolean animated){
        // animate it if not already shown
        final View hotspotView = findViewById(R.id.bmwPictureSearchHotspot);
        if(animated) {
            if((BAMobile.API_VERSION >= 16) || (BAMobile.API_VERSION == 17)) {
                hotspotView.setVisibility(View.VISIBLE);
                if(!hotspotView.isShown()) {
                    Animation hanim = AnimationUtils.loadAnimation(BasePictureSearchActivity.this, R.anim.slide_up);
                    hotspotView.startAnimation(hanim);
                }
            }else{
                if(!hotspotView.isShown()) {
                    hotspotView.setVisibility(View.VISIBLE);
                    Animation hanim = AnimationUtils.loadAnimation(BasePictureSearchActivity.this, R.anim.slide_up);
                    hotspotView.startAnimation(hanim);
                }
            }
        }else{
            hotspotView.setVisibility(View.VISIBLE);
        }

        TextView bullet = (TextView) hotspotView.findViewById(R.id.txtPictureItem);
        // tag + 1 matches the number on the hotspot button.
        bullet.setText(String.valueOf(tag + 1));
        TextView title = (TextView) hotspotView.findViewById(R.id.txtPictureItemTitle);
        title.setText(item.text.trim());
        // set arrow invisible if there is no target
        final ImageView imgAr = (ImageView) hotspotView.findViewById(R.id.imgPictureArrow);
        // The arrow is hidden when there is no target, since handleSelection then does nothing.
        if(item.target == null){
            imgAr.setVisibility(View.GONE);
        } else {
            imgAr.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on each call, so the panel always opens the hotspot shown last.
        hotspotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleSelection(item);
            }
        });
    }

    /**
     * Overwriting the onStart state to collect metrics
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Report state to metrics
        AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_PICTURE_SEARCH);
    }

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    protected abstract Activity createMainActivity();
    protected abstract Activity createPictureActivity();
    protected abstract Activity createArticleActivity();
    protected abstract int getLayoutId();
    protected abstract int getOverlayId();
}

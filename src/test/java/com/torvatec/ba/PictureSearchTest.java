package com.torvatec.ba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.RectF;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvatec.ba.activities.BmwArticleActivity;
import com.torvatec.ba.activities.BmwPictureSearchActivity;
import com.torvatec.ba.common.R;

import org.junit.Test;

/** The picture search: the picture with its numbered hotspots and their list, a sub-picture and an article. */
public class PictureSearchTest extends BATestBase {

    @Test
    public void hotspotsSelectThenOpenSubPictureOrArticle() {
        installSampleManual();
        BmwPictureSearchActivity pictures = start(BmwPictureSearchActivity.class,
                new Intent(ctx, BmwPictureSearchActivity.class).putExtra("title", "Picture search").putExtra("marker", "gfxindex"));
        View container = pictures.findViewById(R.id.bmwPictureSearchContainer);
        // Hotspot buttons are tagged with a 0-based index and labelled from 1: tag 0 shows "1".
        Button front = container.findViewWithTag(0);
        Button doors = container.findViewWithTag(1);
        assertEquals("1", front.getText().toString());
        assertEquals("2", doors.getText().toString());
        assertEquals(2 + 1, ((ListView) pictures.findViewById(R.id.bmwHotspotList)).getAdapter().getCount()); // + header
        // The first hotspot is selected as soon as the picture opens.
        assertTrue(front.isSelected());
        // the first screen: the frame keeps its height under the intro overlay, so the list shows
        assertTrue(pictures.findViewById(R.id.bmwHotspotList).getHeight() > 0);
        // a hotspot sits at its point (x 10, y 12 of the 64x48 picture) as the picture is drawn, within the 10 px margin the code adds
        ImageView picture = pictures.findViewById(R.id.bmwImgPictureSearch);
        // The drawable's bounds are mapped through the image matrix and shifted by the padding,
        // giving the picture's rectangle in view coordinates. For a picture drawn 640 px wide from
        // left 0, x 10 of 64 lands at 100 px.
        RectF drawn = new RectF(picture.getDrawable().getBounds());
        picture.getImageMatrix().mapRect(drawn);
        drawn.offset(picture.getPaddingLeft(), picture.getPaddingTop());
        assertEquals(drawn.left + 10 * drawn.width() / 64, front.getLeft(), 10);
        assertEquals(drawn.top + 12 * drawn.height() / 48, front.getTop(), 10);

        doors.performClick(); // first tap selects
        assertTrue(doors.isSelected());
        assertFalse(front.isSelected());
        doors.performClick(); // second tap opens the article
        assertEquals("art_doors.html#doors", nextStarted(pictures, BmwArticleActivity.class).getStringExtra("target"));

        // This hotspot leads to a sub-picture instead of an article, again with a tap to select
        // and a tap to open.
        front.performClick();
        front.performClick();
        Intent sub = nextStarted(pictures, BmwPictureSearchActivity.class);
        assertEquals("gfx_front.fml", sub.getStringExtra("target"));
        // Besides the target, the sub-picture intent carries "gfxindex_main.fml" under "old".
        assertEquals("gfxindex_main.fml", sub.getStringExtra("old"));
        BmwPictureSearchActivity subPicture = start(BmwPictureSearchActivity.class, sub);
        Button engine = subPicture.findViewById(R.id.bmwPictureSearchContainer).findViewWithTag(0);
        // A single tap opens the article, because the first hotspot of the sub-picture is already
        // selected on open.
        engine.performClick();
        assertEquals("art_driving.html#engine", nextStarted(subPicture, BmwArticleActivity.class).getStringExtra("target"));
    }

    @Test
    public void tappingTheListHeaderKeepsTheSelection() {
        installSampleManual();
        BmwPictureSearchActivity pictures = start(BmwPictureSearchActivity.class,
                new Intent(ctx, BmwPictureSearchActivity.class).putExtra("title", "Picture search").putExtra("marker", "gfxindex"));
        ListView list = pictures.findViewById(R.id.bmwHotspotList);
        Button front = pictures.findViewById(R.id.bmwPictureSearchContainer).findViewWithTag(0);
        assertTrue(front.isSelected());

        // the padding header row at the top of the list
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        assertTrue(front.isSelected());
        assertFalse(pictures.isFinishing());
    }
}

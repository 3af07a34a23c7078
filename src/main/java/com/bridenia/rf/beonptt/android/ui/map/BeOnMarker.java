/*
 * Shows one map contact as two Google Maps markers at the same position: an icon marker that sits
 * above the point and a text marker that hangs below it. addMarker creates both hidden and
 * registers each one against the contact id in HomeTab's lookup maps. setPosition and setVisible
 * act on both markers, while getId, getPosition and isVisible read only the icon marker.
 * updateIcon redraws the icon, the label bitmap or both, and only the parts that have changed.
 */
package com.bridenia.rf.beonptt.android.ui.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.tabs.HomeTab;

/**
 * 
 * This class provides convenience methods for working with two Markers; one with the label text
 * and another with the icon.
 */
public class BeOnMarker {
	private static final Logger logger = Logger.getLogger(BeOnMarker.class.getSimpleName());
	
	Marker iconMarker;
	Marker textMarker;
	
	int iconId;
	String text;

	/**
	 * Static method that will add an icon Marker and a text Marker for the supplied contact
	 * 
	 * @param contactId
	 * @param map
	 * @param options
	 * @return the new marker pair, or null if there is no map
	 */
	public static BeOnMarker addMarker(String contactId, GoogleMap map, MarkerOptions options) {
		
		// With no map nothing is added, so callers must handle a null result.
		if (map == null)
			return null;
		
		// Both markers are added hidden, so setVisible(true) is needed before they appear.
		options.visible(false);
		// Anchor (0.5, 1) places the icon's bottom centre on the position, so the icon stands
		// above the point.
		options.anchor(0.5f, 1);
		Marker iconMarker = map.addMarker(options);
		
		// The same options are reused, so the text marker gets the same position and hidden state
		// but is anchored by its top edge and sits below the point.
		options.anchor(0.5f, 0);
		Marker textMarker = map.addMarker(options);
		
		// Both markers map to the same contact id, so a lookup by either one finds the contact.
		HomeTab.iconMarkerToContact.put(iconMarker, contactId);
		HomeTab.textMarkerToContact.put(textMarker, contactId);
		
		return new BeOnMarker(iconMarker, textMarker);
	}
	
	public BeOnMarker(Marker iconMarker, Marker textMarker) {
		this.iconMarker = iconMarker;
		this.textMarker = textMarker;
	}



	/**
	 * Both references are cleared afterwards, so this object must not be used again once removed.
	 */
	public void remove() {
		iconMarker.remove();
		iconMarker = null;
		textMarker.remove();
		textMarker = null;
	}




	/**
	 * The icon marker's id stands for the pair.
	 */
	public String getId() {
		return iconMarker.getId();
	}




	public void setPosition(LatLng position) {
		iconMarker.setPosition(position);
		textMarker.setPosition(position);
	}

	public LatLng getPosition() {
		return iconMarker.getPosition();
	}


	public void setVisible(boolean visible) {
		iconMarker.setVisible(visible);
		textMarker.setVisible(visible);
	}




	public void setIcon(BitmapDescriptor imageDescriptor) {
		iconMarker.setIcon(imageDescriptor);
	}




	public boolean isVisible() {
		return iconMarker.isVisible();
	}
	
	
	/**
	 * Each part is redrawn only on change; iconId starts at 0, so a first call with newIconId 0
	 * keeps whatever icon the options gave.
	 */
	public void updateIcon(int newIconId, String text) {
		
		
		if (iconId != newIconId) {
			iconId = newIconId;
		
			Bitmap bitmap = HomeTab.getPresenceBitmap(newIconId);
			
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
			// The title is taken from text here even when text is null.
			iconMarker.setTitle(text);
			iconMarker.setIcon(bd);
		}
		
		// A null text keeps the current label.
		if (text != null && !text.equals(this.text)) {
			this.text = text;
			
			Bitmap textImage;
			
			// Density turns 12 into pixels; for example, a density of 2.0 gives 24 px text.
			final float scale = HomeTab.mapCtx.getResources().getDisplayMetrics().density;
			
			
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.rgb(5, 78, 196));
			// text size in pixels
			paint.setTextSize((int) (12 * scale));
			paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
			
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);

			
			// Create the bitmap slightly larger than the text bounds
			
			int margin = 0;
			int padding = 0;
			// With padding 0 the bitmap is the text bounds plus 2 px in each direction; for
			// example, 50x14 bounds give a 52x16 bitmap.
			int width = bounds.width() + 2 * padding + 2;
			int height = bounds.height() +  2 * padding + 2;
			
			
			try {
				textImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					
			}
			catch (Exception e) {
				logger.info("Exception when creating Bitmap with config ARGB_8888", e);
				textImage = null;
			}
			Canvas g = new Canvas(textImage);

			// This centres the text horizontally and puts the baseline 5 px above the bottom edge;
			// with the 52x16 example, txtX = 26 - 25 = 1 and txtY = 16 - 0 - 5 = 11.
			int txtX = textImage.getWidth()/2 - bounds.width()/2;
			int txtY = textImage.getHeight()-  padding - 5;
			
			Paint backFill = new Paint();
			backFill.setColor(0xFFFFFFFF);
			backFill.setStrokeWidth(1.0f);
			backFill.setStyle(Paint.Style.FILL);
			
			RectF r = new RectF();
			// The white box spans from one text height above the baseline to 2 px below it; with
			// the example, that is left 1, top -3, right 51, bottom 13, and the canvas clips the
			// part above the top edge.
			r.set(txtX + margin, txtY -  bounds.height() - margin, txtX + padding + bounds.width() + margin, txtY + padding + 2);
			
			
			g.drawRoundRect(r, 1, 1, backFill);

			g.drawText(text, txtX, txtY, paint);
		
			
			
			// A new descriptor replaces the label image on the text marker.
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(textImage);
			textMarker.setIcon(bd);
			
		}

		
	}
	
	

	

}

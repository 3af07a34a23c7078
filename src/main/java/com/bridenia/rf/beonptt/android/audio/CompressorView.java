/*
 * Draws an editable response curve on a square view: a grid, plus a cubic Bézier from the
 * bottom-left to the top-right corner of the padded area. The curve is shaped by two control
 * points stored as 0–1 fractions, with y growing upward. onMeasure fixes the grid size, and
 * updatePath converts the fractions to pixels, rebuilds the path and invalidates so that onDraw
 * repaints. Dragging a marker moves its point through onTouchEvent, while setControlPoints and
 * getControlPoints copy the points in and out.
 */
package com.bridenia.rf.beonptt.android.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CompressorView extends View
{
	/**
	 * Shared by every instance, so onDraw sets style, width and colour before each drawing step
	 * instead of relying on earlier state.
	 */
	private static final Paint paint = new Paint();

	private final Path   path          = new Path();
	/**
	 * Starting the control points at the curve's two ends makes the initial curve a straight
	 * diagonal.
	 */
	private final PointF point1        = new PointF( 0, 0 );

	private final PointF point2 = new PointF( 1, 1 );
	private       int    gridWidth     = 0;

	private       int  gridHeight      = 0;

	/**
	 * 0 when no marker is being dragged, 1 for point1, 2 for point2.
	 */
	private       int  dragControl     = 0;

	private       boolean isTouchable  = true;

	private float strokeWidth  = 5.0f;
	private int   gridColor    = Color.DKGRAY;
	private int   markerColor  = Color.GREEN;
	private int   curveColor   = Color.RED;

	private boolean showMarkers = true;

	private boolean showGridLines = true;

	private int gridSize = 6;

	private float markerSize  = 20;

	private boolean fillMarker = true;

	/**
	 * Field initialisers run after the View constructor, so getResources() is available here; at
	 * density 2.0 this is 30*2+0.5 = 60.5, truncated to 60 px.
	 */
	private float markerTouchZone = convertToDp( 30 );

	private final static int MARKER_TOUCH_ZONE = 30;

	static
	{
		paint.setAntiAlias( true );
	}

	public CompressorView( Context context )
	{
		this( context, null );
	}

	public CompressorView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		int w = MeasureSpec.getSize( widthMeasureSpec );
		int h = MeasureSpec.getSize( heightMeasureSpec );

		// Shrinks the larger side to the smaller one and ignores the measure modes; e.g. 800x600
		// becomes 600x600, and with 20 px padding on every side the grid is 560x560.
		if ( w > h )
			w = h;
		else if ( h > w )
			h = w;
		setMeasuredDimension( w, h );

		gridWidth = w - getPaddingRight() - getPaddingLeft();
		gridHeight = h - getPaddingBottom() - getPaddingTop();
		// The path holds absolute pixels, so it must be rebuilt whenever the grid size changes.
		updatePath();
	}

		@Override
	protected final void onDraw( Canvas canvas )
	{
		canvas.save();
		canvas.translate( getPaddingLeft(), getPaddingTop() );
		Paint p = paint;

		// Draw the outer box
		p.setStyle( Paint.Style.STROKE );
		p.setStrokeWidth( strokeWidth );
		p.setColor( gridColor );
		canvas.drawRect( 0, 0, gridWidth, gridHeight, p );

		// Draw the grid lines
		if ( showGridLines )
			for ( int i = 1; i < gridSize; i++ )
			{
				// The integer division runs before the float assignment, so with gridWidth 560 and
				// gridSize 6 the first line sits at 93, not 93.33.
				float x = i * gridWidth / gridSize;
				float y = i * gridHeight / gridSize;
				canvas.drawLine( 0, y, gridWidth, y, p );
				canvas.drawLine( x, 0, x, gridHeight, p );
			}

		// Draw the curve
		p.setColor( curveColor );

		canvas.drawPath( path, p );

		// Draw the markers
		if ( showMarkers )
		{
			p.setStyle( fillMarker ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE );
			p.setColor( markerColor );
			float p1x = point1.x * gridWidth;
			// Canvas y grows downward, so the fraction is flipped: y 0.25 on a 560 px grid gives
			// 420.
			float p1y = ( 1 - point1.y ) * gridHeight;
			canvas.drawLine( 0, gridHeight, p1x, p1y, p );
			canvas.drawCircle( p1x, p1y, markerSize / 2, p );
			float p2x = point2.x * gridWidth;
			float p2y = ( 1 - point2.y ) * gridHeight;
			canvas.drawLine( gridWidth, 0, p2x, p2y, p );
			canvas.drawCircle( p2x, p2y, markerSize / 2, p );
		}
		canvas.restore();
	}

	@Override
	public void setPadding( int left, int top, int right, int bottom )
	{
		super.setPadding( left, top, right, bottom );


		gridWidth = getWidth() - getPaddingRight() - getPaddingLeft();
		gridHeight = getHeight() - getPaddingBottom() - getPaddingTop();
	}

	// Listen for touches on the markers
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		if ( ! isTouchable )
		{
			return false;
		}
		switch ( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
			{
				// Stops a scrolling parent from taking over the gesture; this is released again on
				// ACTION_UP.
				getParent().requestDisallowInterceptTouchEvent( true );
				float x = event.getX() - getPaddingLeft();
				float y = event.getY() - getPaddingTop();
				float p1x = point1.x * gridWidth;
				float p1y = ( 1 - point1.y ) * gridHeight;
				float d1 = PointF.length( x - p1x, y - p1y );
				float p2x = point2.x * gridWidth;
				float p2y = ( 1 - point2.y ) * gridHeight;
				float d2 = PointF.length( x - p2x, y - p2y );

				dragControl = 0;
				// point1 is tested first, so when both markers lie within the zone, point1 is
				// dragged.
				if ( d1 < markerTouchZone )
				{
					dragControl = 1;
				}
				else if ( d2 < markerTouchZone )
				{
					dragControl = 2;
				}
				break;
			}

			case MotionEvent.ACTION_MOVE:
			{
				if ( dragControl != 0 )
				{
					float x =  event.getX() - getPaddingLeft();
					float y =  event.getY() - getPaddingTop();
					x = Math.max( 0, Math.min( 1, x / gridWidth ) );
					// Normalised and clamped into the grid. For example, a touch 140 px below the
					// top of a 560 px grid gives 1 - 0.25 = 0.75, and a touch past the right edge
					// gives x 1.
					y = Math.max( 0, Math.min( 1, 1 - y / gridHeight ) );

					if ( dragControl == 1 )
					{
						point1.set( x, y );
					}
					else
					{
						point2.set( x, y );
					}
					updatePath();
				}
				break;
			}

			case MotionEvent.ACTION_UP:
			{
				dragControl = 0;
				getParent().requestDisallowInterceptTouchEvent( false );
				break;
			}
			default:
		}
		// Consuming every event while touchable keeps the following MOVE and UP events coming to
		// this view.
		return true;
	}

	// Update currently displayed curve
	public void setControlPoints( PointF _point1, PointF _point2 )
	{
		point1.set( _point1 );
		point2.set( _point2 );
		updatePath();
	}

	// Get currently displayed curve
	public void getControlPoints( PointF _point1, PointF _point2 )
	{
		_point1.set( point1 );
		_point2.set( point2 );
	}

	// Rebuild the curve path and redraw
	private void updatePath()
	{
		path.reset();
		path.moveTo( 0, gridHeight );
		path.cubicTo( point1.x * gridWidth, ( 1 - point1.y ) * gridHeight,
				point2.x * gridWidth, ( 1 - point2.y ) * gridHeight,
				gridWidth, 0 );
		invalidate();
	}

	// Converts dp units to pixels
	private int convertToDp( int touchZone )
	{
		// Adding 0.5 before the int cast rounds to the nearest pixel instead of rounding down.
		return (int) ( ( touchZone ) * getResources().getDisplayMetrics().density + 0.5f );
	}
}

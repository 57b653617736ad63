/*
 * Shows a shape outline over a photo and cuts the photo to that shape. onCreate decodes the photo
 * named by the intent extra at a reduced size, shows it, lists the 30 shape thumbnails in a
 * horizontal RecyclerView and places the first outline through initShapeBorder. Tapping a
 * thumbnail swaps the outline through selectShapeBorder, which leaves the view's image matrix as
 * it was. The crop button replaces the outline with the filled shape, masks the photo with it, and
 * trims the result on a background thread into the static croppedBitmap before finishing with
 * RESULT_OK.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrodor.kids.photoframes.animations.Crop.MatrixTouchListener;
import com.ralrodor.kids.photoframes.animations.R;

public class ShapeCropActivity extends Activity  {

	Animation itemAnimation;
	Bitmap currentBitmap;
	private ImageView  cropImageView, faceTemplateView;
	/**
	 * Longest side, in pixels, that the decoded photo aims for; onCreate derives inSampleSize from
	 * it.
	 */
	private int specificSize = 1000;
	/**
	 * The trimmed crop for whoever opened this activity: setResult(RESULT_OK) carries no intent,
	 * so the image travels only through this static field, and it is null when the mask left no
	 * visible pixel.
	 */
	public static Bitmap croppedBitmap;

	private Animation cropAnimation;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Size of the current outline bitmap; showShapeThumbnail scales the filled mask to it on a
	 * 320x480 screen so mask and outline match.
	 */
	private int templateWidth;
	private int templateHeight;
	private Bitmap sourceBitmap;
	private ProgressDialog progressDialog;

	/**
	 * Filled shapes, index-aligned with shapeBorders: entry i of both arrays is the same shape (30
	 * each), so one adapter position indexes either array.
	 */
	private Integer[] shapeThumbnails=new Integer[]
	   {
	    R.mipmap.apple_shape,R.mipmap.autumn_leaf_shape,R.mipmap.butterfly_shape,R.mipmap.cat_shape,
		R.mipmap.circle_shape,R.mipmap.devil_shape,R.mipmap.diamond_shape, R.mipmap.dog_shape,
		R.mipmap.drop_shape,R.mipmap.elephant_shape,R.mipmap.flower_shape, R.mipmap.hexagon_shape,
		R.mipmap.kite_shape,R.mipmap.ledies_dress_shape,R.mipmap.shirt_shape, R.mipmap.love_shape,
		R.mipmap.owl_shape,R.mipmap.paint_shape,R.mipmap.paint_splash_shape,R.mipmap.pencil_shape,
		R.mipmap.pointed_indents_octa_star_shape,R.mipmap.puzzle_shape,R.mipmap.rounded_daimond_shape, R.mipmap.rounded_square_shape,
		R.mipmap.rounded_triangle_shape,R.mipmap.semi_rounded_square_shape,R.mipmap.square_shape, R.mipmap.sun_shape,
		R.mipmap.tag_shape,R.mipmap.tom_shape
	   };

	Integer[] shapeBorders=new Integer[]
	 {
		 R.mipmap.apple_border,R.mipmap.autumn_leaf_border,R.mipmap.butterfly_border,R.mipmap.cat_border,
		 R.mipmap.circle_border,R.mipmap.devil_border,R.mipmap.diamond_border, R.mipmap.dog_border,
		 R.mipmap.drop_border,R.mipmap.elephant_border,R.mipmap.flower_border,R.mipmap.hexagon_border,
		 R.mipmap.kite_border,R.mipmap.ledies_dress_border,R.mipmap.shirt_border,R.mipmap.love_border,
		 R.mipmap.owl_border,R.mipmap.paint_border,R.mipmap.paint_splash_border,R.mipmap.pencil_border,
		 R.mipmap.pointed_indents_octa_star_border,R.mipmap.puzzle_border,R.mipmap.rounded_daimond_border, R.mipmap.rounded_square_border,
		 R.mipmap.rounded_triangle_border,R.mipmap.semi_rounded_square_border,R.mipmap.square_border, R.mipmap.sun_border,
		 R.mipmap.tag_border,R.mipmap.tom_border
	 };

  /**
   * Placement of the outline over the photo, set in initShapeBorder and handed to the touch
   * listener; selectShapeBorder does not touch it, so a new shape keeps the current placement.
   */
  private android.graphics.Matrix matrix=new android.graphics.Matrix();
  /**
   * Index into both shape arrays of the current shape; the crop uses it to pick the filled mask.
   */
  private int selectedIndex=0;
  @Override
  public void onBackPressed() 
  {
		super.onBackPressed();
		// Same slide-back transition that is used when the crop finishes.
		overridePendingTransition(R.anim.no_anim, R.anim.slide_from_left);
  }


	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shapecrop_layout);
		overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
		// Before Lollipop the dialog's spinner is tinted to the theme color by hand; later
		// versions rely on the dialog style alone.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			progressDialog = new ProgressDialog(ShapeCropActivity.this, R.style.AppCompatAlertDialogStyle);
			progressDialog.setMessage("Wait .....");
			progressDialog.setCancelable(false);
			ProgressBar progressBar=new ProgressBar(ShapeCropActivity.this);
			// mutate() gives this drawable its own state, so the color filter does not spread to
			// other progress bars sharing it.
			Drawable drawable=progressBar.getIndeterminateDrawable().mutate();
			drawable.setColorFilter(ContextCompat.getColor(ShapeCropActivity.this,R.color.theme_color), PorterDuff.Mode.SRC_IN);
			progressDialog.setIndeterminateDrawable(drawable);
		}
		else{
			progressDialog = new ProgressDialog(ShapeCropActivity.this, R.style.AppCompatAlertDialogStyle2);
			progressDialog.setMessage("Wait .....");
			progressDialog.setCancelable(false);

		}

		itemAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
		cropAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);

		cropImageView=(ImageView)findViewById(R.id.crop_image);
		faceTemplateView=(ImageView)findViewById(R.id.crop_face_template);
        final Paint transparentPaint = new Paint();
		transparentPaint.setAlpha(0xFF);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		// Starting template size from the first outline; initShapeBorder(0) below sets it again
		// from the same resource.
		Bitmap faceTemplateToBeDrawn= BitmapFactory.decodeResource(getResources(), R.mipmap.apple_border);
		templateWidth = faceTemplateToBeDrawn.getWidth();
		templateHeight = faceTemplateToBeDrawn.getHeight();

		Bundle extras = getIntent().getExtras();
		String imagePath = extras.getString("image_path_from_backgrounds");
		// Without a path there is nothing to crop, so the activity closes before any view setup
		// below runs.
		if(imagePath==null)
		{
			finish();
			return;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only width and height without allocating pixels, so the sample size
			// is known before the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			int imageWidth = options.outWidth;
			int imageHeight = options.outHeight;
			options.inJustDecodeBounds = false;

			// Picks an integer divisor that brings the longest side to specificSize or below.
			// Example: 2500 px gives 2500/1000 = 2, but 2500/2 = 1250 is still above 1000, so it
			// becomes 3; 3000 px gives 3 and 3000/3 = 1000 stays.
			if (Math.max(imageWidth, imageHeight) > specificSize) {
				options.inSampleSize =
						Math.max(imageWidth, imageHeight) / specificSize;

				// check if original is good enough
				if ((Math.max(imageWidth, imageHeight) / options.inSampleSize) > specificSize) {
					options.inSampleSize++;
				}
			} else {
				options.inSampleSize = 1;
			}
			sourceBitmap = BitmapFactory.decodeFile(imagePath, options);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(ShapeCropActivity.this, "your device doesn't support the crop action!", Toast.LENGTH_SHORT).show();

		}
		// initShapeBorder at the end of onCreate installs another MatrixTouchListener that carries
		// the matrix, replacing this one.
		faceTemplateView.setOnTouchListener(new MatrixTouchListener());
		cropImageView.setImageBitmap(sourceBitmap);
		RecyclerView templateList=(RecyclerView) findViewById(R.id.rec_shapes);
		LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
		templateList.setLayoutManager(layoutManager);
		ShapeAdapter shapeAdapter=new ShapeAdapter(ShapeCropActivity.this, shapeThumbnails);
		templateList.setAdapter(shapeAdapter);
		selectedIndex=0;
		// Shows the first outline, matching the adapter's initial selectedPosition of 0.
		initShapeBorder(selectedIndex);


	}

	/**
	 * Waits for the button's bounce to end, then builds the crop. cropAnimation is a single
	 * object, so each tap replaces its listener.
	 */
	public void onCropImageButton(View v) {
		v.startAnimation(cropAnimation);
		cropAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				cropImageView.buildDrawingCache(true);

				// The filled shape takes the outline's place under the same matrix, so the
				// captured template is a solid mask rather than a thin border.
				showShapeThumbnail(selectedIndex);
				faceTemplateView.setVisibility(View.INVISIBLE);
				cropImageView.setDrawingCacheEnabled(true);
				// Snapshot of the photo view as drawn on screen, so the crop follows what the user
				// sees rather than the decoded source bitmap.
				final Bitmap cropImageBitmap = cropImageView.getDrawingCache(true);
				faceTemplateView.buildDrawingCache(true);
				faceTemplateView.setDrawingCacheEnabled(true);
				final Bitmap face_template= faceTemplateView.getDrawingCache(true);

				final Bitmap cropped= Bitmap.createBitmap(cropImageBitmap.getWidth(), cropImageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(cropped);
				// DST_IN keeps only the image pixels covered by the shape
				Paint transparent=new Paint(Paint.ANTI_ALIAS_FLAG);
				transparent.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				transparent.setAntiAlias(true);
				transparent.setDither(true);
				int[] location = new int[2];
				// The template is drawn shifted left and up by the photo view's position in the
				// window; a photo view at (0, 120) puts the template at (0, -120).
				cropImageView.getLocationInWindow(location);
				int x = location[0];
				int y = location[1];

				// The photo must be drawn first so it is the destination that DST_IN multiplies by
				// the mask's alpha.
				canvas.drawBitmap(cropImageBitmap, 0.0f, 0.0f, null);
				canvas.drawBitmap(face_template, (-x), (-y), transparent);
				// Trimming reads every pixel with getPixel, so it runs off the main thread; the
				// dialog is shown before and dismissed after on the main thread.
				new AsyncTask<String, Void, String>() {

					@Override
					protected String doInBackground(String... s) {
						croppedBitmap=cropTransparentBorders(cropped);
						return null;
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						if(progressDialog!=null)
						{
							if(!progressDialog.isShowing())
								progressDialog.show();

						}
					}

					@Override
					protected void onPostExecute(String s) {
						super.onPostExecute(s);
						if(progressDialog!=null)
						{
							if(progressDialog.isShowing())
								progressDialog.dismiss();

						}
						// No data intent is attached; the caller reads croppedBitmap.
						setResult(RESULT_OK);
						finish();
						overridePendingTransition(R.anim.no_anim, R.anim.slide_from_left);
					}
				}.execute();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

	}
/**
 * Loads the filled shape for the index into the template view; the view's image matrix is left
 * alone, so the mask sits exactly where the outline was.
 */
public void showShapeThumbnail(int selectedIndex)
{
	currentBitmap= BitmapFactory.decodeResource(getResources(), shapeThumbnails[selectedIndex]);
	// The mask gets the border's 100x100 size on a 320x480 screen, so it covers what the user placed.
	if(screenWidth == 320 && screenHeight == 480)
		currentBitmap=Bitmap.createScaledBitmap(currentBitmap, templateWidth, templateHeight, true);
  faceTemplateView.setImageBitmap(currentBitmap);
}
	/**
	 * Switches the outline to the given index and records it as selectedIndex. On a 320x480 screen
	 * the outline is forced to 100x100, and templateWidth and templateHeight always follow the
	 * bitmap shown so showShapeThumbnail can match it.
	 */
	public void selectShapeBorder(int index)
	{
		currentBitmap= BitmapFactory.decodeResource(getResources(), shapeBorders[index]);
		selectedIndex = index;
		templateWidth = currentBitmap.getWidth();
		templateHeight = currentBitmap.getHeight();
		if(screenWidth == 320 && screenHeight == 480)
		{
			templateWidth = 100;
			templateHeight = 100;
			currentBitmap=Bitmap.createScaledBitmap(currentBitmap, templateWidth, templateHeight, true);
		}

		faceTemplateView.setImageBitmap(currentBitmap);

	}
	/**
	 * Like selectShapeBorder, but also sets the starting placement and a fresh touch listener;
	 * onCreate calls it once with index 0.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void initShapeBorder(int index)
	{
		currentBitmap= BitmapFactory.decodeResource(getResources(), shapeBorders[index]);
		selectedIndex = index;
		templateWidth = currentBitmap.getWidth();
		templateHeight = currentBitmap.getHeight();
		if(screenWidth == 320 && screenHeight == 480)
		{
			templateWidth = 100;
			templateHeight = 100;
			currentBitmap=Bitmap.createScaledBitmap(currentBitmap, templateWidth, templateHeight, true);
		}

		matrix.postScale(0.8f,0.8f);
		// Centers the outline horizontally and puts its top two thirds of its height above the
		// screen's middle. Example: a 1080x1920 screen and a 600x600 outline give (540-300,
		// 960-400) = (240, 560).
		matrix.setTranslate((screenWidth/2-currentBitmap.getWidth()/2),(screenHeight/2-(int)(currentBitmap.getHeight()/1.5)));
		faceTemplateView.setImageMatrix(matrix);
		// The new listener receives this same matrix object through setMatrix, so it starts from
		// the placement just set.
		MatrixTouchListener touch=new MatrixTouchListener();
		faceTemplateView.setOnTouchListener(touch);
		touch.setMatrix(matrix);
		faceTemplateView.setImageBitmap(currentBitmap);
	}
	/**
	 * Lists the filled-shape thumbnails and highlights the one at selectedPosition.
	 */
	public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder>
	{
		Context context;
		Integer[] items;
		int selectedPosition =0;
		ShapeAdapter(Context context,Integer[] items)
		{
			this.context=context;
			this.items=items;
		}
		@Override
		public void onBindViewHolder(final ShapeViewHolder holder, final int position)
		{
			Glide.with(context).load(items[position]).into(holder.itemImage);
			// Turns the resource name into a spoken label, e.g. "apple_shape" becomes "apple
			// shape".
			String contentDescription= getResources().getResourceEntryName(items[position]).replaceAll("_", " ");
			holder.cardView.setContentDescription(contentDescription);

			holder.cardView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// itemAnimation is shared by all items and its listener is replaced on each
					// click, so only the most recently clicked position is applied.
					holder.cardView.startAnimation(itemAnimation);

					itemAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

							// The selection is recorded when the bounce starts; the outline and
							// highlight change only when it ends.
							selectedPosition = position;

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							currentBitmap=BitmapFactory.decodeResource(getResources(), shapeBorders[position]);
							// Applies the chosen outline, then rebinds every item so the highlight
							// moves to the new position.
							selectShapeBorder(position);
							notifyDataSetChanged();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
				}
			});

			// Set on every bind because holders are recycled; a reused holder would otherwise keep
			// an earlier highlight.
			if(selectedPosition == position)
			{
				holder.itemLayout.setBackgroundResource(R.drawable.clicked_item_border);
			}
			else
			{
				holder.itemLayout.setBackgroundResource(R.drawable.unclicked_item_border);
			}
		}

		@Override
		public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view=LayoutInflater.from(context).inflate(R.layout.color_effect_image_layout,parent,false);

			return new ShapeViewHolder(view);
		}

		@Override
		public int getItemCount()
		{
			return items.length;
		}

		public class ShapeViewHolder extends RecyclerView.ViewHolder
		{
			public CardView cardView;
			public ImageView itemImage;
			public RelativeLayout itemLayout;

			public ShapeViewHolder(View v)
			{
				super(v);
				cardView=(CardView) v.findViewById(R.id.color_effect_imageview_cardview);
				itemLayout=(RelativeLayout)v.findViewById(R.id.color_effect_imageview_layout);
				itemImage=(ImageView)v.findViewById(R.id.color_effect_imageview);
				// itemLayout's color here is replaced by a border drawable on every bind.
				itemImage.setBackgroundColor(context.getResources().getColor(R.color.theme_color));
				itemLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_color));

			}
		}

	}

	// Trims the bitmap to the bounding box of its non-transparent pixels; null if it has none.
	private Bitmap cropTransparentBorders (Bitmap bitmap) {
		// smallX and smallY are the running minimum x and y. They start one past the last pixel,
		// and largeX and largeY start at -1, so any pixel with alpha above zero moves all four
		// bounds.
		int smallX = bitmap.getWidth();
		int smallY = bitmap.getHeight();
		int largeX = -1;
		int largeY = -1;
		// Example: a 4x3 bitmap whose only visible pixels are (1,1) and (2,1) ends with smallX=1,
		// largeX=2, smallY=largeY=1 and is cut to createBitmap(bitmap, 1, 1, 2, 1).
		for (int y = 0; y < bitmap.getHeight (); y++)
		{
			for (int x = 0; x < bitmap.getWidth(); x++)
			{
				// Alpha is the top byte of the ARGB int; 0x80FF0000 gives 0x80 = 128.
				int alpha = (bitmap.getPixel(x, y) >> 24) & 255;
				if (alpha > 0)
				{
					if(x<smallX)
					{
						smallX = x;
					}
					if(x>largeX)
					{
						largeX = x;
					}
					if(y<smallY)
					{
						smallY = y;
					}
					if(y>largeY)
					{
						largeY = y;
					}
				}
			}
		}
		// Bounds that never moved mean no visible pixel; the crop task then stores null in
		// croppedBitmap.
		if(largeX<smallX||largeY<smallY)
		{
			return null;
		}
		else
			return Bitmap.createBitmap(bitmap, smallX, smallY,
									largeX - smallX + 1,
									largeY - smallY + 1);
	}
}

/*
 * Builds a three-column grid from one of three sets of nine drawables, chosen by the from_type
 * argument, and fills the text preview held by TextActivity with the picked texture. onCreate
 * reads the arguments before onCreateView builds the OptionAdapter, since the switch there needs
 * fromType. The fragment passes itself to the adapter as its ShaderSelectListener.
 * onShaderSelected then indexes the same array the adapter was built from and sets a repeating
 * bitmap shader on the static TextActivity.previewText.
 */
package com.ralrodor.kids.photoframes.animations.creations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.kids.photoframes.animations.Activities.TextActivity;
import com.ralrodor.kids.photoframes.animations.R;
import com.ralrodor.kids.photoframes.animations.adapters.OptionAdapter;

public class ShaderFragment extends Fragment implements OptionAdapter.ShaderSelectListener {

    /**
     * Set in onCreate from the from_type argument; onCreateView and onShaderSelected both switch
     * on it, so it picks both the shown set and the array a selection indexes.
     */
    private String fromType = null;
    /**
     * Comes from the orien_type argument, defaulting to false, and is only handed to
     * OptionAdapter.
     */
    private boolean landscape = false;
    private TextActivity textActivity;

    /**
     * Each set holds nine drawables, so a selected position must be 0 to 8.
     */
    private int[] candyItems = {R.drawable.candy_item_1, R.drawable.candy_item_2, R.drawable.candy_item_3,
            R.drawable.candy_item_4, R.drawable.candy_item_5, R.drawable.candy_item_6, R.drawable.candy_item_7,
            R.drawable.candy_item_8, R.drawable.candy_item_9};

    private int[] woodItems = {R.drawable.wood_item_1, R.drawable.wood_item_2, R.drawable.wood_item_3,
            R.drawable.wood_item_4, R.drawable.wood_item_5, R.drawable.wood_item_6, R.drawable.wood_item_7,
            R.drawable.wood_item_8, R.drawable.wood_item_9};

    private int[] wallItems = {R.drawable.wall_item_1, R.drawable.wall_item_2, R.drawable.wall_item_3,
            R.drawable.wall_item_4, R.drawable.wall_item_5, R.drawable.wall_item_6, R.drawable.wall_item_7,
            R.drawable.wall_item_8, R.drawable.wall_item_9};

    private OptionAdapter shaderAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shader_fragment_layout, container, false);
        RecyclerView recyclerViewOption = view.findViewById(R.id.shaders_recycle_view);
        recyclerViewOption.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));

        // A value other than the three cases leaves shaderAdapter as it was before this call.
        switch (fromType) {
            case "CandyType":
                shaderAdapter = new OptionAdapter(this, candyItems, "SHADERS", landscape);
                break;
            case "WoodType":
                shaderAdapter = new OptionAdapter(this, woodItems, "SHADERS", landscape);
                break;
            case "TextureType":
                shaderAdapter = new OptionAdapter(this, wallItems, "SHADERS", landscape);
                break;
        }

        recyclerViewOption.setAdapter(shaderAdapter);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing from_type falls back to CandyType; getArguments must be non-null here, so
        // callers have to set arguments before adding the fragment.
        fromType = bundle.getString("from_type", "CandyType");
        landscape = bundle.getBoolean("orien_type", false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that is not a TextActivity throws ClassCastException, which is caught and
            // printed, leaving textActivity null.
            textActivity = (TextActivity) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShaderSelected(int position) {
        switch (fromType) {
            case "CandyType":
                // A radius of 0 clears any shadow layer before the texture is applied.
                TextActivity.previewText.setShadowLayer(0, 0, 0, 0);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), candyItems[position]);

                Shader.TileMode tileMode = Shader.TileMode.REPEAT;
                // REPEAT on both axes tiles the bitmap across the whole text area instead of
                // stretching or clamping its edges.
                BitmapShader bitmapShader = new BitmapShader(bitmap, tileMode, tileMode);
                // The view is switched to a software layer before the shader goes on its paint;
                // the other two cases repeat these same steps with their own array.
                TextActivity.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                TextActivity.previewText.getPaint().setShader(bitmapShader);
                break;

            case "WoodType":
                TextActivity.previewText.setShadowLayer(0, 0, 0, 0);
                Bitmap woodBitmap = BitmapFactory.decodeResource(getResources(), woodItems[position]);
                Shader.TileMode woodTileMode = Shader.TileMode.REPEAT;
                BitmapShader woodShader = new BitmapShader(woodBitmap, woodTileMode, woodTileMode);
                TextActivity.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                TextActivity.previewText.getPaint().setShader(woodShader);
                break;

            case "TextureType":
                TextActivity.previewText.setShadowLayer(0, 0, 0, 0);
                Bitmap wallBitmap = BitmapFactory.decodeResource(getResources(), wallItems[position]);
                Shader.TileMode wallTileMode = Shader.TileMode.REPEAT;
                BitmapShader wallShader = new BitmapShader(wallBitmap, wallTileMode, wallTileMode);
                TextActivity.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                TextActivity.previewText.getPaint().setShader(wallShader);
                break;
        }
    }
}

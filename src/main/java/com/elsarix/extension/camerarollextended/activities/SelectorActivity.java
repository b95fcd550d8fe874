/*
 * Shows a MultiImageSelectorFragment grid, configured from BrowseOptions, and collects the paths
 * the user selects. Fragment callbacks add paths to or remove them from resultList and refresh the
 * submit button label. The path list is returned under EXTRA_RESULT with RESULT_OK in several
 * ways: submitting, a single-mode pick, or reaching the maximum count when autoCloseOnCountReached
 * is set. Either back control returns RESULT_CANCELED.
 */
package com.elsarix.extension.camerarollextended.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.elsarix.extension.camerarollextended.R;
import com.elsarix.extension.camerarollextended.controller.BrowseOptions;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorFragment;

public class SelectorActivity extends FragmentActivity implements MultiImageSelectorFragment.Callback
{

    public static final String TAG = SelectorActivity.class.getSimpleName();

    /**
     * Intent keys shared with MultiImagePickerActivity, which sends the options and reads the
     * result.
     */
    public static final String EXTRA_OPTIONS = "options";
    public static final String EXTRA_RESULT = "select_result";


    private Button mSubmitButton;

    private BrowseOptions _options;
    /**
     * Selected paths in selection order. onImageSelected keeps them unique, so the list size is
     * the count shown on the button.
     */
    private ArrayList<String> resultList = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        _options = getIntent().getParcelableExtra(EXTRA_OPTIONS);

        Bundle bundle = new Bundle();
        bundle.putBoolean("show_camera", false);
        // The fragment reads these argument keys. maximumCount both caps selection and chooses
        // single or multiple mode.
        bundle.putInt("max_select_count", _options.maximumCount );
        // 1 = multiple selection, 0 = single selection
        bundle.putInt("select_count_mode", _options.maximumCount>1 ? 1 : 0 );
        // asset_type is 1 for "video", 0 for "image", and 2 for any other type string, including
        // null.
        if ("video".equals(_options.type))
        {
            bundle.putInt("asset_type", 1 );
        }
        else if ("image".equals( _options.type ))
        {
            bundle.putInt("asset_type", 0 );
        }
        else
        {
            bundle.putInt("asset_type", 2 );
        }

        // The layout must provide image_grid, btn_back, btn_back_txt and commit, because all four
        // ids are looked up below.
        setContentView(R.layout.activity_default);
        // A recreated activity gets its grid fragment back from the fragment manager.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                                       .add(R.id.image_grid, Fragment.instantiate(this, MultiImageSelectorFragment.class.getName(), bundle))
                                       .commit();

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setResult( RESULT_CANCELED );
                finish();
            }
        });
        findViewById(R.id.btn_back_txt).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setResult( RESULT_CANCELED );
                finish();
            }
        });

        // 完成按钮
        mSubmitButton = (Button)findViewById(R.id.commit);
        // Runs before any selection, so the button starts disabled with the count placeholder
        // removed.
        updateSubmitButton();
        mSubmitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Submitting with nothing selected does nothing; the activity stays open.
                if (resultList != null && resultList.size() > 0)
                {
                    Intent data = new Intent();
                    data.putStringArrayListExtra( EXTRA_RESULT, resultList );
                    setResult( RESULT_OK, data );
                    finish();
                }
            }
        });

    }

    /**
     * In single mode, one tap finishes at once with a one-element list.
     */
    @Override
    public void onSingleImageSelected(String path)
    {
        Intent data = new Intent();
        resultList.add( path );
        data.putStringArrayListExtra( EXTRA_RESULT, resultList );
        setResult( RESULT_OK, data );
        finish();
    }

    @Override
    public void onImageSelected(String path)
    {
        if (!resultList.contains(path))
        {
            resultList.add(path);
        }

        updateSubmitButton();

        // For example, with maximumCount 3 and autoCloseOnCountReached true, the third distinct
        // selection finishes with all three paths.
        if (_options.autoCloseOnCountReached && resultList.size() >= _options.maximumCount)
        {
            Intent data = new Intent();
            data.putStringArrayListExtra( EXTRA_RESULT, resultList );
            setResult( RESULT_OK, data );
            finish();
        }
    }

    @Override
    public void onImageUnselected(String path)
    {
        if (resultList.contains(path))
        {
            // Removes the first equal string; since additions are deduplicated, that is the only
            // copy.
            resultList.remove(path);
        }

        updateSubmitButton();
    }

    @Override
    public void onCameraShot(File imageFile)
    {
        // no camera
    }

    /**
     * Builds the label from submitLabel by replacing "%count". For example, with submitLabel "Done
     * %count", countLabel "(%selected/%total)", two selected and a maximum of 5, the label is
     * "Done (2/5)". With nothing selected it is "Done ".
     */
    private void updateSubmitButton()
    {
        if(resultList == null || resultList.size()<=0)
        {
            mSubmitButton.setText( _options.submitLabel.replace("%count", "") );
            mSubmitButton.setEnabled(false);
        }
        else
        {
            mSubmitButton.setText( _options.submitLabel.replace("%count", _options.countLabel.replace("%selected", Integer.toString(resultList.size()))
                                                                                             .replace("%total", Integer.toString(_options.maximumCount)) ) );
            mSubmitButton.setEnabled(true);
        }
    }

}

/*
 * Shows a full-screen list of MasterData items with a search box that filters the list as the user
 * types. Picking an item reports it, together with viewId, to the listener found in onAttach, and
 * then closes the dialog. The content is built in onCreateDialog through initView, which reads
 * title and masterDataList. Callers therefore set these with setTitle and addItems before the
 * dialog is created. The data comes through setters rather than the arguments bundle.
 */
package com.dalnobex.event.master.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import app.master.model.MasterData;

import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener;
import com.dalnobex.event.ui.base.BaseDialogFragment;
import com.dalnobex.event.utils.ViewUtil;
import com.dalnobex.iadc102019.R;

import java.util.List;

public class MasterDialogFragment extends BaseDialogFragment implements OnItemViewClickListener
{
    RecyclerView recyclerView;
    EditText editSearch;

    private String title;
    private MasterListAdapter masterListAdapter;

    private List<MasterData> masterDataList;
    private int viewId;
    /**
     * Taken from the target fragment if one is set, otherwise from the host context; it stays null
     * if that object does not implement the interface.
     */
    private MasterItemSelectionListener masterItemSelectionListener;

    public MasterDialogFragment()
    {
    }

    public static MasterDialogFragment newInstance()
    {
        MasterDialogFragment fragment = new MasterDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void addItems(List<MasterData> items)
    {
        masterDataList = items;
    }

    void initView(View rootView)
    {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        editSearch = rootView.findViewById(R.id.edit_search);
        // The title is inserted as is; if setTitle was never called, the hint reads "Search null".
        editSearch.setHint(String.format("Search %s", this.title));
        editSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The watcher is attached before the adapter exists, so text typed in between is
                // ignored rather than dereferencing null.
                if(masterListAdapter != null)
                    masterListAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });


        rootView.findViewById(R.id.img_clear).setOnClickListener(view ->
        {
            // The clear button has two roles: with text in the box it only clears the text, and
            // with an empty or whitespace-only box it closes the dialog.
            if (!TextUtils.isEmpty(editSearch.getText().toString().trim()))
            {
                editSearch.setText(null);
            }
            else{
                getDialog().dismiss();
            }
        });
        ViewUtil.getInstance().setupRecyclerView(recyclerView, 1, true, false);
        masterListAdapter = new MasterListAdapter(baseActivity, MasterDialogFragment.this);
        masterListAdapter.setPrimaryColor(baseActivity.getPrimaryColor());
        recyclerView.setAdapter(masterListAdapter);

        // Hands over whatever list addItems stored; it is null if addItems was not called first.
        masterListAdapter.addItems(masterDataList);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        Fragment fragment = getTargetFragment();
        if (fragment != null)
        {
            // A target fragment takes priority, even when it does not implement the listener; in
            // that case the context is not tried.
            if (fragment instanceof MasterItemSelectionListener)
                masterItemSelectionListener = (MasterItemSelectionListener) fragment;
        }
        else
        {
            if (context instanceof MasterItemSelectionListener)
                masterItemSelectionListener = (MasterItemSelectionListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new Dialog(baseActivity, R.style.DialogFragment);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null)
        {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // The keyboard starts hidden, and the window resizes when the keyboard appears so the
            // list stays visible.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        LayoutInflater inflater = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View rootView = inflater.inflate(R.layout.dialog_master_list, null);

        initView(rootView);

        dialog.setContentView(rootView);
        return dialog;

    }

    @Override
    public void onItemViewClick(Object object, ViewGroup parentView, View clickedView, int position)
    {
        // The clicked object is assumed to be a MasterData; without a listener the choice is
        // dropped, but the dialog still closes.
        MasterData masterData = (MasterData) object;
        if (masterItemSelectionListener != null)
            masterItemSelectionListener.onSpinnerDataSelected(viewId, masterData);
        getDialog().dismiss();

    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            Window window = dialog.getWindow();
            if (window != null)
            {
                // Stretches the dialog window to fill the screen each time the fragment starts.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }

    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setViewId(int viewId)
    {
        // Echoed back in onSpinnerDataSelected so that the receiver can tell which field opened
        // the dialog.
        this.viewId = viewId;
    }

    public interface MasterItemSelectionListener
    {
        void onSpinnerDataSelected(int viewId, MasterData data);
    }
}

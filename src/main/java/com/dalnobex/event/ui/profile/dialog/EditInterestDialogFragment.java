/*
 * Shows a dialog that cannot be cancelled by the back key or an outside touch, where the user
 * picks product-category interests from a wrapping flexbox list narrowed by a search box.
 * onViewCreated sets up the list and asks LoginDao for the categories. The reply comes through a
 * main-looper handler, which either fills the adapter or shows the error and closes the dialog.
 * Tapping a category title toggles its checked flag. OK passes the checked categories to a
 * listener found in onAttach: the target fragment if one is set, otherwise the host context.
 */
package com.dalnobex.event.ui.profile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.dalnobex.event.dao.local.LoginDao;
import com.dalnobex.event.dao.model.product.ProdCategoryResponse;
import com.dalnobex.event.helper.MyHandlerImpl;
import com.dalnobex.event.helper.multiselect.MultiSelectDialogFragment;
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener;
import com.dalnobex.event.ui.base.BaseDialogFragment;
import com.dalnobex.event.ui.profile.UserProductCategoryAdapter;
import com.dalnobex.event.utils.KeyboardUtils;
import com.dalnobex.iadc102019.R;

import java.util.List;

public class EditInterestDialogFragment extends BaseDialogFragment implements OnItemViewClickListener {

   private RecyclerView recyclerView;
   private EditText editSearch;
   private ProgressBar progressBar;
   private Button btnOk;
   private UserProductCategoryAdapter userProductCategoryAdapter;
   /**
    * Receives the OK result; it stays null if neither the target fragment nor the context
    * implements the listener interface.
    */
   private MultiSelectDialogFragment.MultiSelectDialogListener<ProdCategoryResponse.ProductCategoryDetail> multiSelectDialogListener;

   public static EditInterestDialogFragment newInstance() {
      Bundle args = new Bundle();
      EditInterestDialogFragment fragment = new EditInterestDialogFragment();
      fragment.setArguments(args);
      return fragment;
   }

   private void onBindContactProdCategoryList(List<ProdCategoryResponse.ProductCategoryDetail> contactProdCategoryList) {
      this.userProductCategoryAdapter.addItems(contactProdCategoryList);
   }

   private void progressBarVisibility(boolean visible) {
      // 0 and 8 are View.VISIBLE and View.GONE.
      this.progressBar.setVisibility(visible ? 0 : 8);
   }

   public void appendSelectedInterest(List<ProdCategoryResponse.ProductCategoryDetail> selectedInterestList) {
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      Fragment targetFragment = this.getTargetFragment();
      // When a target fragment is set, only that fragment is considered, and the context is not
      // checked even if the fragment is not a listener.
      if(targetFragment != null) {
         if(targetFragment instanceof MultiSelectDialogFragment.MultiSelectDialogListener) {
            this.multiSelectDialogListener = (MultiSelectDialogFragment.MultiSelectDialogListener)targetFragment;
         }
      } else if(context instanceof MultiSelectDialogFragment.MultiSelectDialogListener) {
         this.multiSelectDialogListener = (MultiSelectDialogFragment.MultiSelectDialogListener)context;
      }

   }

   /**
    * Shared click handler for the OK button and the clear icon, which it tells apart by view id;
    * both paths can end by dismissing the dialog.
    */
   public void onClickOk(View v) {
      if(v.getId() == R.id.btn_ok) {
         if(this.multiSelectDialogListener == null) {
            this.showToastMessage("Dialog response is null");
            return;
         }

         List<ProdCategoryResponse.ProductCategoryDetail> checkedList = this.userProductCategoryAdapter.getCheckedList();
         // An empty selection stops here with a toast and leaves the dialog open.
         if(checkedList.size() <= 0) {
            this.showToastMessage("Select at least one");
            return;
         }

         // After the listener gets the dialog, the button id and the checked list, control falls
         // through to dismiss the dialog.
         this.multiSelectDialogListener.onMultiSelectResponse(this.getDialog(), v.getId(), checkedList);
      } else {
         // Any other view id returns without dismissing.
         if(v.getId() != R.id.img_clear) {
            return;
         }

         // Clearing a non-empty search only resets the text; an empty search closes the dialog.
         if(!TextUtils.isEmpty(this.editSearch.getText().toString().trim())) {
            this.editSearch.setText(null);
            return;
         }
      }

      this.getDialog().dismiss();
   }

   @Override
   @Nullable
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.interest_select_dialog, container, false);
      this.recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
      this.editSearch = (EditText)view.findViewById(R.id.edit_search);
      this.editSearch.addTextChangedListener(new TextWatcher() {
         @Override
         public void afterTextChanged(Editable s) {
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The adapter is created only in onViewCreated, so a text change before then skips the
            // filter.
            if(EditInterestDialogFragment.this.userProductCategoryAdapter != null) {
               EditInterestDialogFragment.this.userProductCategoryAdapter.filter(s.toString());
            }

            // The OK button is only shown while no search text is entered.
            EditInterestDialogFragment.this.btnOk.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? 0 : 4);
         }
      });

      this.progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
      this.btnOk = (Button)view.findViewById(R.id.btn_ok);
      // Cancel dismisses the dialog directly, while OK and the clear icon go through onClickOk.
      this.btnOk.setOnClickListener(this::onClickOk);
      view.findViewById(R.id.img_clear).setOnClickListener(this::onClickOk);
      view.findViewById(R.id.btn_cancel).setOnClickListener(it -> this.getDialog().dismiss());
      return view;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   @NonNull
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      // Neither outside touches nor the back key close the dialog; only Cancel, OK, the clear icon
      // or a failed load do.
      dialog.setCanceledOnTouchOutside(false);
      dialog.setCancelable(false);
      Window window = dialog.getWindow();
      if(window != null) {
         // Keyboard hidden and window panned; no title bar.
         window.setSoftInputMode(34);
         window.requestFeature(1);
      }

      return dialog;
   }

   @Override
   public void onItemViewClick(Object item, ViewGroup parent, View view, int position) {
      // Only taps on the title toggle an item. The flag is flipped on the item object itself, and
      // only that row is redrawn.
      if(view.getId() == R.id.text_title) {
         ProdCategoryResponse.ProductCategoryDetail categoryDetail = (ProdCategoryResponse.ProductCategoryDetail)item;
         categoryDetail.setChecked(!categoryDetail.isChecked());
         this.userProductCategoryAdapter.notifyItemChanged(position);
      }

   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this.getContext());
      this.recyclerView.setLayoutManager(flexboxLayoutManager);

      flexboxLayoutManager = new FlexboxLayoutManager(this.baseActivity);
      // These integers are FlexboxLayoutManager constants: row direction, wrapping on, items
      // justified to the start, and items aligned to flex-start.
      flexboxLayoutManager.setFlexDirection(0);
      flexboxLayoutManager.setFlexWrap(1);
      flexboxLayoutManager.setJustifyContent(0);
      flexboxLayoutManager.setAlignItems(0);
      this.recyclerView.setLayoutManager(flexboxLayoutManager);
      this.recyclerView.setNestedScrollingEnabled(false);
      this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any scroll hides the soft keyboard; the call is posted so that it runs after the
            // current scroll callback.
            recyclerView.post(() -> KeyboardUtils.hideKeyboardFromView(EditInterestDialogFragment.this.baseActivity, recyclerView));
         }
      });

      this.userProductCategoryAdapter = new UserProductCategoryAdapter(this.baseActivity, this);
      this.userProductCategoryAdapter.setEditMode(true);
      this.recyclerView.setAdapter(this.userProductCategoryAdapter);

      // The progress bar stays visible until the handler gets a reply.
      this.progressBarVisibility(true);
      new LoginDao(this).getEditUIProdCategories(new Handler(Looper.getMainLooper(),
         new MyHandlerImpl(this) {
            @Override
            protected void receiveMessage(@NonNull Message message) {
               // A reply that arrives once getDialog returns null is ignored, so the dialog's
               // views are not touched.
               if(EditInterestDialogFragment.this.getDialog() == null) {
                  return;
               }

               EditInterestDialogFragment.this.progressBarVisibility(false);
               Bundle data = message.getData();
               // The reply's bundle carries a SUCCESS flag and, on failure, a MESSAGE text; on
               // success, message.obj holds the category list.
               if(data.getBoolean("SUCCESS")) {
                  EditInterestDialogFragment.this.onBindContactProdCategoryList((List)message.obj);
               } else {
                  EditInterestDialogFragment.this.showToastMessage(data.getString("MESSAGE"));
                  // A failed load shows the message and then closes the dialog.
                  EditInterestDialogFragment.this.getDialog().dismiss();
               }
            }
         }));
   }
}

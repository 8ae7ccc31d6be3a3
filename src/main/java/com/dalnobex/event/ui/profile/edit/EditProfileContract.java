/*
 * Defines the two sides of the edit-profile screen: a presenter that loads the profile, interest
 * categories and lookup lists and saves changes, and a view that receives each result. Each
 * pick-list request carries a view id and a dialog title of the same kinds that showListDialog
 * receives along with its MasterData list. Dependent lists take the parent's id (country for
 * states, state for cities, industry for job functions, job titles and business activities), so
 * the parent value must be known before its child list is requested.
 */
package com.dalnobex.event.ui.profile.edit;

import android.support.annotation.IdRes;

import com.dalnobex.event.dao.model.product.ProdCategoryResponse;
import app.event.profile.Registrant;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;
import app.master.model.BusinessActivityResponse;
import app.master.model.MasterData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;


public abstract interface EditProfileContract
{
    public static abstract interface Presenter
        extends com.dalnobex.event.helper.mvp.Presenter<EditProfileContract.View>
    {
        /**
         * The list argument may be null, and DefaultImpls passes null when a caller leaves it out.
         */
        public abstract void fetchBusinessActivities(int industryId, @Nullable List<BusinessActivityResponse.BusinessActivity> list);
        
        public abstract void fetchCompanyIndustryList(@IdRes int viewId, @NotNull String title);
        
        public abstract void fetchEntityTypes(@IdRes int viewId, @NotNull String title);
        
        public abstract void getInterestedList();
        
        public abstract void getProfileDetail();
        
        public abstract void populateAgeGroupList(@IdRes int viewId, @NotNull String title);
        
        public abstract void populateCityList(int stateId, @IdRes int viewId, @NotNull String title);
        
        public abstract void populateCountryList(@IdRes int viewId, @NotNull String title);
        
        public abstract void populateEntityList(@IdRes int viewId, @NotNull String title);
        
        public abstract void populateIndustryList(@IdRes int viewId, @NotNull String title);
        
        public abstract void populateJobFunctionList(int industryId, @IdRes int viewId, @NotNull String title);
        
        public abstract void populateJobTitleList(int industryId, @IdRes int viewId, @NotNull String title);
        
        public abstract void populateNationalityList(@IdRes int viewId, @NotNull String title);
        
        public abstract void populateSalutationList(@IdRes int viewId, @NotNull String title);
        
        public abstract void populateSeniorityList(@IdRes int viewId, @NotNull String title);
        
        public abstract void populateStateList(int countryId, @IdRes int viewId, @NotNull String title);
        
        /**
         * Takes both the edited and the prior Registrant, and both are marked non-null.
         */
        public abstract void updateProfile(@NotNull Registrant newProfileDetail, @NotNull Registrant oldProfileDetail);

        /**
         * Static helper that fills in the omitted list argument of fetchBusinessActivities for
         * callers that pass a bitmask of skipped arguments.
         */
        public static final class DefaultImpls {
            // Passes a null list when bit 2 of the mask marks the argument as omitted.
            public static void fetchBusinessActivities$default(Presenter presenter, int industryId, List list, int mask, Object handler) {
                // A non-null handler is rejected at once with UnsupportedOperationException and is
                // never used.
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchBusinessActivities");
                }
                // Example: a mask of 2 forwards null whatever list was passed, while a mask of 0
                // forwards the given list unchanged.
                presenter.fetchBusinessActivities(industryId, (mask & 2) != 0 ? null : list);
            }
        }
    }
    
    public static abstract interface View
        extends ActivityView
    {
        public abstract void onBindContactProdCatInterestList(@NotNull List<ProdCategoryResponse.ProductCategoryDetail> activities);
        
        public abstract void onBindProfileDetail(@NotNull Registrant profileDetail);
        
        public abstract void profileUpdated();
        
        public abstract void setEditErrorMessage(int editFieldId, @Nullable String message);
        
        public abstract void showBusinessActivities(@NotNull List<BusinessActivityResponse.BusinessActivity> activities);
        
        public abstract void showListDialog(@IdRes int msgIds, @NotNull String title, @NotNull List<MasterData> masterDataList);
    }
}

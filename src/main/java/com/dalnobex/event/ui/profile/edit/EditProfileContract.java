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

import kotlin.Metadata;

@Metadata(bv = {
    1,
    0,
    3
}, d1 = {
    "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004"
}, d2 = {
    "Lcom/dalnobex/event/ui/profile/edit/EditProfileContract;",
    "",
    "Presenter",
    "View",
    "app_eventRelease"
}, k = 1, mv = {
    1,
    1,
    15
})
public abstract interface EditProfileContract
{
    @Metadata(bv={1, 0, 3}, d1={"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0012\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\"\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0010\b\u0002\u0010\u0007\u001a\n\u0012\u0004\u0012\u00020\t\u0018\u00010\bH&J\u001a\u0010\n\u001a\u00020\u00042\b\b\u0001\u0010\u000b\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\rH&J\u001a\u0010\u000e\u001a\u00020\u00042\b\b\u0001\u0010\u000b\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\rH&J\b\u0010\u000f\u001a\u00020\u0004H&J\b\u0010\u0010\u001a\u00020\u0004H&J\u001a\u0010\u0011\u001a\u00020\u00042\b\b\u0001\u0010\u000b\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\rH&J\"\u0010\u0012\u001a\u00020\u00042\u0006\u0010\u0013\u001a\u00020\u00062\b\b\u0001\u0010\u000b\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\rH&J\u001a\u0010\u0014\u001a\u00020\u00042\b\b\u0001\u0010\u000b\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\rH&J\u001a\u0010\u0015\u001a\u00020\u00042\b\b\u0001\u0010\u000b\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\rH&J\u001a\u0010\u0016\u001a\u00020\u00042\b\b\u0001\u0010\u000b\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\rH&J\"\u0010\u0017\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\b\b\u0001\u0010\u000b\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\rH&J\"\u0010\u0018\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\b\b\u0001\u0010\u000b\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\rH&J\u001a\u0010\u0019\u001a\u00020\u00042\b\b\u0001\u0010\u000b\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\rH&J\u001a\u0010\u001a\u001a\u00020\u00042\b\b\u0001\u0010\u000b\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\rH&J\u001a\u0010\u001b\u001a\u00020\u00042\b\b\u0001\u0010\u000b\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\rH&J\"\u0010\u001c\u001a\u00020\u00042\u0006\u0010\u001d\u001a\u00020\u00062\b\b\u0001\u0010\u000b\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\rH&J\u0018\u0010\u001e\u001a\u00020\u00042\u0006\u0010\u001f\u001a\u00020 2\u0006\u0010!\u001a\u00020 H&\u00a8\u0006\""}, d2={"Lcom/dalnobex/event/ui/profile/edit/EditProfileContract$Presenter;", "Lcom/dalnobex/event/helper/mvp/Presenter;", "Lcom/dalnobex/event/ui/profile/edit/EditProfileContract$View;", "fetchBusinessActivities", "", "industryId", "", "list", "", "Lcom/dalnobex/event/master/model/BusinessActivityResponse$BusinessActivity;", "fetchCompanyIndustryList", "viewId", "title", "", "fetchEntityTypes", "getInterestedList", "getProfileDetail", "populateAgeGroupList", "populateCityList", "stateId", "populateCountryList", "populateEntityList", "populateIndustryList", "populateJobFunctionList", "populateJobTitleList", "populateNationalityList", "populateSalutationList", "populateSeniorityList", "populateStateList", "countryId", "updateProfile", "newProfileDetail", "Lcom/dalnobex/event/dao/model/profile/ProfileDetail;", "oldProfileDetail", "app_eventRelease"}, k=1, mv={1, 1, 15})
    public static abstract interface Presenter
        extends Presenter<EditProfileContract.View>
    {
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
        
        public abstract void updateProfile(@NotNull Registrant newProfileDetail, @NotNull Registrant oldProfileDetail);

        public static final class DefaultImpls {
            // Passes a null list when bit 2 of the mask marks the argument as omitted.
            public static void fetchBusinessActivities$default(Presenter presenter, int industryId, List list, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchBusinessActivities");
                }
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

package com.dalnobex.event.dao.api;

import app.agenda.LectureRegistrationRequest;
import app.agenda.RegistrationLecturesResponse;
import app.agenda.ResponseWrapper;
import app.auth.ApiCredentials;
import app.auth.AppResponse;
import app.auth.DeviceAuthRequest;
import com.dalnobex.event.dao.model.auth.GuestResponse;
import app.auth.LoginResponse;
import app.auth.PushTokenRequest;
import app.auth.RegisterRequest;
import app.auth.StatusResponse;
import app.credentials.model.ErrorResponse;
import app.exhibitor.ExhibitorListResponse;
import app.exhibitor.FavoritesResponse;
import app.exhibitor.RegistrationBody;
import app.exhibitor.RegistrationRecord;
import app.exhibitor.SaveResult;
import app.floorplan.model.FloorPlanResponse;
import app.inbox.DeviceRegistrationRequest;
import app.inbox.EventNotificationQuery;
import app.inbox.NotificationListResponse;
import app.inbox.RegistrationResult;
import app.event.profile.ApiResponse;
import app.event.profile.DataResponse;
import app.event.profile.EntityProfileRequest;
import app.event.profile.RegistrationInfo;
import app.sponsor.SponsorCategoryList;
import app.event.model.EventMessage;
import app.event.model.MessageBody;
import app.master.model.AgeGroupResponse;
import app.master.model.BusinessActivityResponse;
import app.master.model.CityResponse;
import app.master.model.CountryResponse;
import app.master.model.EntityResponse;
import app.master.model.EntityTypeResponse;
import app.master.model.IndustryJobTitleResponse;
import app.master.model.IndustryResponse;
import app.master.model.JobFunctionResponse;
import app.master.model.JobTitleResponse;
import app.master.model.SalutationResponse;
import app.master.model.SeniorityLevelResponse;
import app.master.model.StateData;

import com.dalnobex.event.dao.model.leads.ExhibitorLead;
import com.dalnobex.event.dao.model.leads.LeadListResponse;
import com.dalnobex.event.dao.model.leads.LeadMessage;
import com.dalnobex.event.dao.model.leads.LeadRequest;
import com.dalnobex.event.dao.model.leads.LeadResponse;
import com.dalnobex.event.dao.model.leads.LeadSaveResponse;
import com.dalnobex.event.dao.model.message.AppMessagesResponse;
import com.dalnobex.event.dao.model.message.MessageEnvelope;
import com.dalnobex.event.dao.model.message.MessageRecipient;
import com.dalnobex.event.dao.model.message.MessageResponse;
import com.dalnobex.event.dao.model.message.SendMessageRequest;
import com.dalnobex.event.dao.model.module.ModuleResponse;
import com.dalnobex.event.dao.model.module.ModuleToken;
import com.dalnobex.event.dao.model.product.FavoriteProductList;
import com.dalnobex.event.dao.model.product.ProdCategoryResponse;
import com.dalnobex.event.dao.model.product.ProductListResponse;
import com.dalnobex.event.dao.model.product.ProductRecord;
import com.dalnobex.event.dao.model.product.ProductResponse;
import com.dalnobex.event.dao.model.product.ProductStatusResponse;
import com.dalnobex.event.dao.model.product.RegistrationRef;
import com.dalnobex.event.dao.model.session.SessionFilterResponse;
import com.dalnobex.event.dao.model.speaker.SpeakerResponse;
import com.dalnobex.event.dao.model.vd.VisitorsFavResponse;
import com.dalnobex.event.dao.model.voting.VotingListResponse;
import com.dalnobex.event.dao.model.voting.VotingResultResponse;
import com.dalnobex.event.dao.model.voting.VotingSubmission;
import com.dalnobex.event.ui.directory.search.SearchRequest;
import com.dalnobex.event.ui.directory.search.SearchVisitorResponse;
import com.dalnobex.event.ui.product.create.AddProductDetail;
import com.dalnobex.event.ui.product.create.AddProductResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;


import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {
   @POST("/authenticate_app")
   @Headers({"Content-Type: application/json;charset=utf-8"})
   @NotNull
   Call<AppResponse> getAppList(@Body
   @NotNull ApiCredentials request);

   @POST("/authenticate_user")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<LoginResponse> authenticateUser(@Body
   @NotNull RegisterRequest loginRequest);

   @POST("/authenticate_send_ref_number")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<ErrorResponse> authenticateSendRefNumber(@Body
   @NotNull app.credentials.model.ApiCredentials sendRequestRegister);

   @POST("/authenticate_guest")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<GuestResponse> authenticateGuest(@Body
   @NotNull DeviceAuthRequest guestRequest);

   @POST("/register_notification_user")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<RegistrationResult> registerNotificationUser(@Body
   @NotNull DeviceRegistrationRequest regNotificationRequest);

   @POST("/get_notifications")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<NotificationListResponse> getNotifications(@Query("token") @NotNull String token, @Body
   @NotNull EventNotificationQuery notificationRequest);

   @POST("/logout")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<StatusResponse> logout(@Body
   @NotNull PushTokenRequest logoutRequest);

   @GET("/floor-plans")
   @NotNull
   Call<FloorPlanResponse> getFloorPlanData(@Query("event") int eventId, @Query("edition") int editionId, @Query("token") @NotNull String token);

   // DELETE request that carries a JSON body
   @HTTP(
      hasBody = true,
      method = "DELETE",
      path = "/delete_exhibitor_product"
   )
   @Headers({"Accept: application/json"})
   @NotNull
   Call<ProductResponse> deleteExhibitorProduct(@Query("token") @NotNull String token, @Body
   @NotNull ProductResponse model);

   @GET("/get_age_groups")
   @NotNull
   Call<AgeGroupResponse> getAgeGroupList(@Query("token") @NotNull String token);

   @GET("/get_business_activities")
   @NotNull
   Call<BusinessActivityResponse> getBusinessActivities(@Query("token") @NotNull String token, @Query("industry_id") int industryId);

   @GET("/get_cities")
   @NotNull
   Call<CityResponse> getCityList(@Query("token") @NotNull String token, @Query("state") int state);

   @GET("/get_countries")
   @NotNull
   Call<CountryResponse> getCountryList(@Query("token") @NotNull String token);

   @GET("/get_entities")
   @NotNull
   Call<EntityResponse> getEntityList(@Query("token") @NotNull String token);

   @GET("/get_industry_job_titles")
   @NotNull
   Call<IndustryJobTitleResponse> getIndustryJobTitleList(@Query("token") @NotNull String token, @Query("industry") int industryId);

   @GET("/get_industries")
   @NotNull
   Call<IndustryResponse> getIndustryList(@Query("token") @NotNull String token);

   @GET("/get_job_titles")
   @NotNull
   Call<JobTitleResponse> getJobTitleList(@Query("token") @NotNull String token);

   @GET("/get_seniority_levels")
   @NotNull
   Call<SeniorityLevelResponse> getSeniorityList(@Query("token") @NotNull String token);

   @GET("/get_salutations")
   @NotNull
   Call<SalutationResponse> getSalutationList(@Query("token") @NotNull String token);

   @GET("/get_entity_types")
   @NotNull
   Call<EntityTypeResponse> getEntityTypes(@Query("token") @NotNull String token);

   @GET("/get_industry_job_functions")
   @NotNull
   Call<JobFunctionResponse> getJobFunctionList(@Query("industry") @Nullable Integer industryId, @Query("token") @NotNull String token);

   @GET("/get_states")
   @NotNull
   Call<StateData> getStateList(@Query("token") @NotNull String token, @Query("country") int country);

   @GET("/products")
   @NotNull
   Call<ProductListResponse> getProducts(@QueryMap
   @NotNull Map<String, String> query);

   @GET("/product_categories")
   @NotNull
   Call<ProdCategoryResponse> getProductCategoriesData(@Query("event") int eventId, @Query("token") @NotNull String token, @Query("edition") int editionId);

   @POST("/add_exhibitor_product")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<AddProductResponse> postExhibitorProduct(@Query("token") @NotNull String token, @Body
   @NotNull AddProductDetail addProductDetail);

   @POST("/update_exhibitor_product")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<AddProductResponse> updateExhibitorProduct(@Query("token") @NotNull String token, @Body
   @NotNull AddProductDetail addProductDetail);

   @GET("/sponsors")
   @NotNull
   Call<SponsorCategoryList> getSponsorData(@QueryMap
   @NotNull Map<String, String> query);

   @GET("/speakers")
   @NotNull
   Call<SpeakerResponse> getSpeakerData(@QueryMap
   @NotNull Map<String, String> query);

   @GET("/exhibitors")
   @NotNull
   Call<ExhibitorListResponse> getExhibitorData(@Query("event") int eventId, @Query("edition") int editionId, @Query("token") @NotNull String token);

   @GET("/visitor_directory")
   @NotNull
   Call<VisitorsFavResponse> getVisitorDirectory(@QueryMap
   @NotNull Map<String, String> query);

   @POST("/get_message")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<MessageResponse> getMessage(@Body
   @NotNull MessageRecipient request);

   @POST("/exhibitor_messages")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<AppMessagesResponse> getExhibitorMessages(@Body
   @NotNull MessageRecipient request);

   @POST("/search_visitor")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<SearchVisitorResponse> searchVisitors(@Body
   @NotNull SearchRequest request);

   @POST("/send_message")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<MessageEnvelope> sendMessage(@Body
   @NotNull SendMessageRequest request);

   @POST("/post_favorite_exhibitors")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<SaveResult> postFavoriteExhibitor(@Query("token") @NotNull String token, @Body
   @NotNull RegistrationRecord postFavExRequest);

   @GET("/registration_agendas")
   @NotNull
   Call<RegistrationLecturesResponse> getMyAgendas(@QueryMap
   @NotNull Map<String, String> query);

   @POST("/add_to_agenda")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<ResponseWrapper> updateAgenda(@Body
   @NotNull LectureRegistrationRequest request);

   @POST("/post_favorite_products")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<com.dalnobex.event.dao.model.product.SaveResult> postFavoriteProduct(@Query("token") @NotNull String token, @Body
   @NotNull ProductRecord postFavProdRequest);

   @POST("/get_favorite_products")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<FavoriteProductList> getFavoriteProduct(@Query("token") @NotNull String token, @Body
   @NotNull RegistrationRef getFavProdRequest);

   @POST("/get_favorite_exhibitors")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<FavoritesResponse> getFavoriteExhibitor(@Query("token") @NotNull String token, @Body
   @NotNull RegistrationBody getFavExRequest);

   @POST("/get_profile")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<ApiResponse> getProfile(@Body
   @NotNull RegistrationInfo profileRequest);

   @POST("/update_profile")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<DataResponse> updateProfileRequest(@Query("token") @NotNull String token, @Body
   @NotNull EntityProfileRequest request);

   @GET("/item_sessions")
   @NotNull
   Call<SessionFilterResponse> getItemSessions(@QueryMap
   @NotNull Map<String, String> query);

   @POST("/update_answer")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<VotingResultResponse> updateAnswer(@Query("token") @NotNull String token, @Body
   @NotNull VotingSubmission request);

   @GET("/get_subjects")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<VotingListResponse> getSubjects(@QueryMap
   @NotNull Map<String, String> query);

   @POST("/get_app_modules")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<ModuleResponse> getAppModuleList(@Body
   @NotNull ModuleToken request);

   @POST("/get_exhibitor_lead")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<LeadResponse> getExhibitorLead(@Body
   @NotNull LeadRequest getLeadRequest);

   @POST("/get_exhibitor_leads")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<LeadListResponse> getExhibitorLeads(@Body
   @NotNull LeadRequest getLeadRequest);

   @POST("/set_status_exhibitor_products")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<ProductStatusResponse> postExhibitorProductChangeStatus(@Query("token") @NotNull String token, @Body
   @NotNull ProductStatusResponse prodStatusResponse);

   @POST("/post_exhibitor_leads")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<LeadSaveResponse> postExhibitorLeads(@Query("token") @NotNull String token, @Body
   @NotNull ExhibitorLead postExhibitorLeadDetail);

   @POST("/delete_exhibitor_lead")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<LeadMessage> postDeleteExhibitorLeads(@Query("token") @NotNull String token, @Body
   @NotNull LeadMessage postExLeads);

   @POST("/post_app_support")
   @Headers({"Accept: application/json"})
   @NotNull
   Call<MessageBody> postAppSupport(@Query("token") @NotNull String token, @Body
   @NotNull EventMessage request);
}

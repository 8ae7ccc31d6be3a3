package com.dalnobex.event.dao.api;

import app.agenda.LectureRegistrationRequest;
import app.agenda.RegistrationLecturesResponse;
import app.agenda.ResponseWrapper;
import app.auth.ApiCredentials;
import app.auth.AppResponse;
import app.auth.DeviceAuthRequest;
import app.auth.EditionResponse;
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

import kotlin.Metadata;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

@Metadata(
    mv = {1, 1, 15},
    bv = {1, 0, 3},
    k = 1,
    d1 = {"\0\u00de\u0003\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010%\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\b\b\u0001\u0010\u0005\u001a\u00020\u0006H'J\u0018\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\b0\u00032\b\b\u0001\u0010\t\u001a\u00020\nH'J\u0018\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\f0\u00032\b\b\u0001\u0010\r\u001a\u00020\u000eH'J\"\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00100\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\b\b\u0001\u0010\u0013\u001a\u00020\u0010H'J\u0018\u0010\u0014\u001a\b\u0012\u0004\u0012\u00020\u00150\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u0012H'J\u0018\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u00170\u00032\b\b\u0001\u0010\u0018\u001a\u00020\u0019H'J\u0018\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u001b0\u00032\b\b\u0001\u0010\u0018\u001a\u00020\u001cH'J\"\u0010\u001d\u001a\b\u0012\u0004\u0012\u00020\u001e0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\b\b\u0001\u0010\u001f\u001a\u00020 H'J\"\u0010!\u001a\b\u0012\u0004\u0012\u00020\"0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\b\b\u0001\u0010#\u001a\u00020 H'J\u0018\u0010$\u001a\b\u0012\u0004\u0012\u00020%0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u0012H'J\u0018\u0010&\u001a\b\u0012\u0004\u0012\u00020'0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u0012H'J\u0018\u0010(\u001a\b\u0012\u0004\u0012\u00020)0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u0012H'J,\u0010*\u001a\b\u0012\u0004\u0012\u00020+0\u00032\b\b\u0001\u0010,\u001a\u00020 2\b\b\u0001\u0010-\u001a\u00020 2\b\b\u0001\u0010\u0011\u001a\u00020\u0012H'J\u0018\u0010.\u001a\b\u0012\u0004\u0012\u00020/0\u00032\b\b\u0001\u00100\u001a\u000201H'J\u0018\u00102\u001a\b\u0012\u0004\u0012\u0002030\u00032\b\b\u0001\u00100\u001a\u000201H'J\u0018\u00104\u001a\b\u0012\u0004\u0012\u0002050\u00032\b\b\u0001\u0010\u0018\u001a\u000206H'J\"\u00107\u001a\b\u0012\u0004\u0012\u0002080\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\b\b\u0001\u00109\u001a\u00020:H'J\"\u0010;\u001a\b\u0012\u0004\u0012\u00020<0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\b\b\u0001\u0010=\u001a\u00020>H'J,\u0010?\u001a\b\u0012\u0004\u0012\u00020@0\u00032\b\b\u0001\u0010,\u001a\u00020 2\b\b\u0001\u0010-\u001a\u00020 2\b\b\u0001\u0010\u0011\u001a\u00020\u0012H'J\"\u0010A\u001a\b\u0012\u0004\u0012\u00020B0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\b\b\u0001\u0010\u001f\u001a\u00020 H'J\u0018\u0010C\u001a\b\u0012\u0004\u0012\u00020D0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u0012H'J$\u0010E\u001a\b\u0012\u0004\u0012\u00020F0\u00032\u0014\b\u0001\u0010G\u001a\u000e\u0012\u0004\u0012\u00020\u0012\u0012\u0004\u0012\u00020\u00120HH'J)\u0010I\u001a\b\u0012\u0004\u0012\u00020J0\u00032\n\b\u0001\u0010\u001f\u001a\u0004\u0018\u00010 2\b\b\u0001\u0010\u0011\u001a\u00020\u0012H'\u00a2\u0006\u0002\u0010KJ\u0018\u0010L\u001a\b\u0012\u0004\u0012\u00020M0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u0012H'J\u0018\u0010N\u001a\b\u0012\u0004\u0012\u00020O0\u00032\b\b\u0001\u0010\u0018\u001a\u000206H'J$\u0010P\u001a\b\u0012\u0004\u0012\u00020Q0\u00032\u0014\b\u0001\u0010G\u001a\u000e\u0012\u0004\u0012\u00020\u0012\u0012\u0004\u0012\u00020\u00120HH'J\"\u0010R\u001a\b\u0012\u0004\u0012\u00020S0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\b\b\u0001\u0010T\u001a\u00020UH'J,\u0010V\u001a\b\u0012\u0004\u0012\u00020W0\u00032\b\b\u0001\u0010,\u001a\u00020 2\b\b\u0001\u0010\u0011\u001a\u00020\u00122\b\b\u0001\u0010-\u001a\u00020 H'J$\u0010X\u001a\b\u0012\u0004\u0012\u00020Y0\u00032\u0014\b\u0001\u0010G\u001a\u000e\u0012\u0004\u0012\u00020\u0012\u0012\u0004\u0012\u00020\u00120HH'J\u0018\u0010Z\u001a\b\u0012\u0004\u0012\u00020[0\u00032\b\b\u0001\u0010\\\u001a\u00020]H'J\u0018\u0010^\u001a\b\u0012\u0004\u0012\u00020_0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u0012H'J\u0018\u0010`\u001a\b\u0012\u0004\u0012\u00020a0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u0012H'J$\u0010b\u001a\b\u0012\u0004\u0012\u00020c0\u00032\u0014\b\u0001\u0010,\u001a\u000e\u0012\u0004\u0012\u00020\u0012\u0012\u0004\u0012\u00020\u00120HH'J$\u0010d\u001a\b\u0012\u0004\u0012\u00020e0\u00032\u0014\b\u0001\u0010G\u001a\u000e\u0012\u0004\u0012\u00020\u0012\u0012\u0004\u0012\u00020\u00120HH'J\"\u0010f\u001a\b\u0012\u0004\u0012\u00020g0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\b\b\u0001\u0010h\u001a\u00020 H'J$\u0010i\u001a\b\u0012\u0004\u0012\u00020j0\u00032\u0014\b\u0001\u0010G\u001a\u000e\u0012\u0004\u0012\u00020\u0012\u0012\u0004\u0012\u00020\u00120HH'J$\u0010k\u001a\b\u0012\u0004\u0012\u00020l0\u00032\u0014\b\u0001\u0010G\u001a\u000e\u0012\u0004\u0012\u00020\u0012\u0012\u0004\u0012\u00020\u00120HH'J\u0018\u0010m\u001a\b\u0012\u0004\u0012\u00020n0\u00032\b\b\u0001\u0010o\u001a\u00020pH'J\"\u0010q\u001a\b\u0012\u0004\u0012\u00020r0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\b\b\u0001\u0010s\u001a\u00020tH'J\"\u0010u\u001a\b\u0012\u0004\u0012\u00020v0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\b\b\u0001\u0010w\u001a\u00020vH'J\"\u0010x\u001a\b\u0012\u0004\u0012\u00020y0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\b\b\u0001\u0010z\u001a\u00020{H'J\"\u0010|\u001a\b\u0012\u0004\u0012\u00020}0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\b\b\u0001\u0010~\u001a\u00020\u007fH'J&\u0010\u0080\u0001\u001a\t\u0012\u0005\u0012\u00030\u0081\u00010\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\n\b\u0001\u0010\u0082\u0001\u001a\u00030\u0081\u0001H'J&\u0010\u0083\u0001\u001a\t\u0012\u0005\u0012\u00030\u0084\u00010\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\n\b\u0001\u0010\u0085\u0001\u001a\u00030\u0086\u0001H'J&\u0010\u0087\u0001\u001a\t\u0012\u0005\u0012\u00030\u0088\u00010\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\n\b\u0001\u0010\u0089\u0001\u001a\u00030\u008a\u0001H'J\u001c\u0010\u008b\u0001\u001a\t\u0012\u0005\u0012\u00030\u008c\u00010\u00032\n\b\u0001\u0010\u008d\u0001\u001a\u00030\u008e\u0001H'J\u001b\u0010\u008f\u0001\u001a\t\u0012\u0005\u0012\u00030\u0090\u00010\u00032\t\b\u0001\u0010G\u001a\u00030\u0091\u0001H'J\u001b\u0010\u0092\u0001\u001a\t\u0012\u0005\u0012\u00030\u0093\u00010\u00032\t\b\u0001\u0010\u0018\u001a\u00030\u0094\u0001H'J\u001b\u0010\u0095\u0001\u001a\t\u0012\u0005\u0012\u00030\u0096\u00010\u00032\t\b\u0001\u0010G\u001a\u00030\u0097\u0001H'J%\u0010\u0098\u0001\u001a\t\u0012\u0005\u0012\u00030\u0099\u00010\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\t\b\u0001\u0010\u0018\u001a\u00030\u009a\u0001H'J#\u0010\u009b\u0001\u001a\b\u0012\u0004\u0012\u00020}0\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\b\b\u0001\u0010~\u001a\u00020\u007fH'J&\u0010\u009c\u0001\u001a\t\u0012\u0005\u0012\u00030\u009d\u00010\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00122\n\b\u0001\u0010\u009c\u0001\u001a\u00030\u009e\u0001H'\u00a8\u0006\u009f\u0001"},
    d2 = {"Lcom/dalnobex/event/dao/api/ApiService;", "", "authenticateGuest", "Lretrofit2/Call;", "Lcom/dalnobex/event/dao/model/auth/GuestResponse;", "guestRequest", "Lcom/dalnobex/event/dao/model/auth/GuestRequest;", "authenticateSendRefNumber", "Lcom/dalnobex/event/dao/model/register/RegisterResponseData;", "sendRequestRegister", "Lcom/dalnobex/event/dao/model/register/SendRequestRegister;", "authenticateUser", "Lcom/dalnobex/event/dao/model/auth/LoginResponse;", "loginRequest", "Lcom/dalnobex/event/dao/model/auth/LoginRequest;", "deleteExhibitorProduct", "Lcom/dalnobex/event/dao/model/product/DeleteProductResponse;", "token", "", "model", "getAgeGroupList", "Lcom/dalnobex/event/master/model/AgeGroupResponse;", "getAppList", "Lcom/dalnobex/event/dao/model/auth/AppEditions;", "request", "Lcom/dalnobex/event/dao/model/auth/AuthAppRequest;", "getAppModuleList", "Lcom/dalnobex/event/dao/model/module/AppModule;", "Lcom/dalnobex/event/dao/model/module/AppModuleRequest;", "getBusinessActivities", "Lcom/dalnobex/event/master/model/BusinessActivityResponse;", "industryId", "", "getCityList", "Lcom/dalnobex/event/master/model/CityResponse;", "state", "getCountryList", "Lcom/dalnobex/event/master/model/CountryResponse;", "getEntityList", "Lcom/dalnobex/event/master/model/EntityResponse;", "getEntityTypes", "Lcom/dalnobex/event/master/model/EntityTypeResponse;", "getExhibitorData", "Lcom/dalnobex/event/dao/model/exhibitor/ExhibitorResponseData;", "eventId", "editionId", "getExhibitorLead", "Lcom/dalnobex/event/dao/model/leads/ExLeadResponse;", "getLeadRequest", "Lcom/dalnobex/event/dao/model/leads/GetLeadRequest;", "getExhibitorLeads", "Lcom/dalnobex/event/dao/model/leads/LeadDataResponse;", "getExhibitorMessages", "Lcom/dalnobex/event/dao/model/message/ExhibitorMessageResponse;", "Lcom/dalnobex/event/dao/model/message/MessageRequest;", "getFavoriteExhibitor", "Lcom/dalnobex/event/dao/model/exhibitor/GetFavExResponse;", "getFavExRequest", "Lcom/dalnobex/event/dao/model/exhibitor/GetFavExRequest;", "getFavoriteProduct", "Lcom/dalnobex/event/dao/model/product/GetFavProdResponse;", "getFavProdRequest", "Lcom/dalnobex/event/dao/model/product/GetFavProdRequest;", "getFloorPlanData", "Lcom/dalnobex/event/dao/model/map/FloorPlanData;", "getIndustryJobTitleList", "Lcom/dalnobex/event/master/model/IndustryJobTitleResponse;", "getIndustryList", "Lcom/dalnobex/event/master/model/IndustryResponse;", "getItemSessions", "Lcom/dalnobex/event/dao/model/session/ItemSessionData;", "query", "", "getJobFunctionList", "Lcom/dalnobex/event/master/model/JobFunctionResponse;", "(Ljava/lang/Integer;Ljava/lang/String;)Lretrofit2/Call;", "getJobTitleList", "Lcom/dalnobex/event/master/model/JobTitleResponse;", "getMessage", "Lcom/dalnobex/event/dao/model/message/MessageResponse;", "getMyAgendas", "Lcom/dalnobex/event/dao/model/agenda/AgendaDetail;", "getNotifications", "Lcom/dalnobex/event/dao/model/inbox/NotificationResponseData;", "notificationRequest", "Lcom/dalnobex/event/dao/model/inbox/GetNotificationRequest;", "getProductCategoriesData", "Lcom/dalnobex/event/dao/model/product/ProdCategoryResponse;", "getProducts", "Lcom/dalnobex/event/dao/model/product/ProdDataResponse;", "getProfile", "Lcom/dalnobex/event/dao/model/profile/ProfileResponse;", "profileRequest", "Lcom/dalnobex/event/dao/model/profile/ProfileRequest;", "getSalutationList", "Lcom/dalnobex/event/master/model/SalutationResponse;", "getSeniorityList", "Lcom/dalnobex/event/master/model/SeniorityLevelResponse;", "getSpeakerData", "Lcom/dalnobex/event/dao/model/speaker/SpeakerData;", "getSponsorData", "Lcom/dalnobex/event/dao/model/sponsor/SponsorData;", "getStateList", "Lcom/dalnobex/event/master/model/StateData;", "country", "getSubjects", "Lcom/dalnobex/event/dao/model/voting/VotingResponse;", "getVisitorDirectory", "Lcom/dalnobex/event/dao/model/vd/VisitorDirectoryResponse;", "logout", "Lcom/dalnobex/event/dao/model/auth/LogoutResponse;", "logoutRequest", "Lcom/dalnobex/event/dao/model/auth/LogoutRequest;", "postAppSupport", "Lcom/dalnobex/event/dao/model/support/PostAppSupportResponse;", "postAppSupportResponse", "Lcom/dalnobex/event/dao/model/support/PostAppSupportRequest;", "postDeleteExhibitorLeads", "Lcom/dalnobex/event/dao/model/leads/PostDeleteExLeads;", "postExLeads", "postExhibitorLeads", "Lcom/dalnobex/event/dao/model/leads/PostExLeadsResponse;", "postExhibitorLeadDetail", "Lcom/dalnobex/event/dao/model/leads/PostExhibitorLeadDetail;", "postExhibitorProduct", "Lcom/dalnobex/event/ui/product/create/AddProductResponse;", "addProductDetail", "Lcom/dalnobex/event/ui/product/create/AddProductDetail;", "postExhibitorProductChangeStatus", "Lcom/dalnobex/event/dao/model/product/ProdStatusResponse;", "prodStatusResponse", "postFavoriteExhibitor", "Lcom/dalnobex/event/dao/model/exhibitor/PostFavExResponse;", "postFavExRequest", "Lcom/dalnobex/event/dao/model/exhibitor/PostFavExRequest;", "postFavoriteProduct", "Lcom/dalnobex/event/dao/model/product/PostFavProdResponse;", "postFavProdRequest", "Lcom/dalnobex/event/dao/model/product/PostFavProdRequest;", "registerNotificationUser", "Lcom/dalnobex/event/dao/model/inbox/RegNotificationResponse;", "regNotificationRequest", "Lcom/dalnobex/event/dao/model/inbox/RegisterNotificationRequest;", "searchVisitors", "Lcom/dalnobex/event/ui/directory/search/SearchVisitorResponse;", "Lcom/dalnobex/event/ui/directory/search/SearchVisitorRequest;", "sendMessage", "Lcom/dalnobex/event/dao/model/message/SendMessageResponse;", "Lcom/dalnobex/event/dao/model/message/SendMessage;", "updateAgenda", "Lcom/dalnobex/event/dao/model/agenda/UpdateAgendaResponse;", "Lcom/dalnobex/event/dao/model/agenda/UpdateAgendaRequest;", "updateAnswer", "Lcom/dalnobex/event/dao/model/voting/UpdateAnswerResponse;", "Lcom/dalnobex/event/dao/model/voting/VotingRequest;", "updateExhibitorProduct", "updateProfileRequest", "Lcom/dalnobex/event/dao/model/profile/UpdateProfileResponse;", "Lcom/dalnobex/event/dao/model/profile/UpdateProfileRequest;", "app_iadcRelease"}
)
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
   Call<EditionResponse> authenticateGuest(@Body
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

/*
 * Declares the backend HTTP endpoints as a Retrofit interface, where each annotation gives a path
 * resolved against the base URL of the Retrofit instance that implements it, and each @Field
 * parameter becomes one form-encoded body entry. Methods returning Call are run by the caller with
 * enqueue or execute, while those returning rx.Observable send their request only when subscribed,
 * so merely calling a method sends nothing. Most Observable methods take a kullaniciID and
 * oturumNo pair, so the caller needs both values first.
 */
package tr.edu.melvetix.service.rest;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

import tr.edu.melvetix.entity.Banner;
import tr.edu.melvetix.entity.DanismanBilgileri;
import tr.edu.melvetix.entity.FeedbackCategory;
import tr.edu.melvetix.entity.FeedbackMessageDataInfo;
import tr.edu.melvetix.entity.FeedbackMessageInfoDataInfo;
import tr.edu.melvetix.entity.Info;
import tr.edu.melvetix.entity.InfoData;
import tr.edu.melvetix.entity.Infob;
import tr.edu.melvetix.entity.LoginResponse;
import tr.edu.melvetix.entity.LogoutResponse;
import tr.edu.melvetix.entity.NotificationResponse;
import tr.edu.melvetix.entity.OgrenciDersNotDurum;
import tr.edu.melvetix.entity.OgrenciDersProgram;
import tr.edu.melvetix.entity.OgrenciDevamDurum;
import tr.edu.melvetix.entity.OgrenciSinavProgram;
import tr.edu.melvetix.entity.OgretimUyesiDers;
import tr.edu.melvetix.entity.OgretimUyesiOgrencilerResponse;
import tr.edu.melvetix.entity.RemoveNotificationResponse;
import tr.edu.melvetix.entity.SendNotificationResponse;
import tr.edu.melvetix.entity.UserLoginResponse;
import tr.edu.melvetix.entity.VersionResponse;
import tr.edu.melvetix.entity.YilDonemResponse;

/**
 * API url'leri icin service interface'i
 */
public interface ArelService {
	/**
	 * Posts the user's profile to user/login, with User_IsLogin as an int flag and every other
	 * field, including faculty and department, as a string.
	 */
	@FormUrlEncoded @POST("user/login") Call<UserLoginResponse> sendUserInfo(
			@Field("User_Device_Id") String user_deviceId,
			@Field("User_Ad") String user_firstName,
			@Field("User_Soyad") String user_lastName,
			@Field("User_Role") String user_role,
			@Field("User_UserNo") String user_userNo,
			@Field("User_OturumNo") String user_oturumNo,
			@Field("User_UserId") String user_userId,
			@Field("User_Fotoraf") String user_fotoraf,
			@Field("User_Bolum") String user_bolum,
			@Field("User_Fakulte") String user_fakulte,
			@Field("User_IsLogin") int user_islogin);
	/**
	 * Same path and field names as sendUserInfo, but User_Bolum and User_Fakulte are ints, which
	 * Retrofit writes as decimal text in the form body.
	 */
	@FormUrlEncoded @POST("user/login") Call<UserLoginResponse> sendUserInfoOgretimUyesi(
			@Field("User_Device_Id") String user_deviceId,
			@Field("User_Ad") String user_firstName,
			@Field("User_Soyad") String user_lastName,
			@Field("User_Role") String user_role,
			@Field("User_UserNo") String user_userNo,
			@Field("User_OturumNo") String user_oturumNo,
			@Field("User_UserId") String user_userId,
			@Field("User_Fotoraf") String user_fotoraf,
			@Field("User_Bolum") int user_bolum,
			@Field("User_Fakulte") int user_fakulte,
			@Field("User_IsLogin") int user_islogin);
	/**
	 * Keyed only by the user number; the reply is read as an array, so the server must answer with
	 * a list, which may be empty.
	 */
	@FormUrlEncoded @POST("notification/get")
	Call<NotificationResponse[]> getUserNotification(
			@Field("User_UserNo") String User_UserNo);
	@FormUrlEncoded @POST("notification/getNormalNotification")
	Call<NotificationResponse> getNormalNotificaiton(
			@Field("notification_Token") String notificationToken);

	/**
	 * The tokenId argument fills the User_OturumNo field, and NotificationKey is sent alongside
	 * the notification id.
	 */
	@FormUrlEncoded @POST("notification/edit")
	Call<Info> updateNotification(
			@Field("Title") String notificationTitle,
			@Field("Message") String notificationMessage,
			@Field("Notification_id") String notificationId,
			@Field("User_OturumNo") String tokenId, @Field("NotificationKey") String notificationKey);
	/**
	 * All tags go in one User_Tags string, so joining several tags is up to the caller.
	 */
	@FormUrlEncoded @POST("user/addtags") Call<String> AddTags(
			@Field("User_UserNo") String User_UserNo,
			@Field("User_Tags") String Tags);
	/**
	 * Visibility is sent as a string, not a boolean, so the caller picks its text form.
	 */
	@FormUrlEncoded @POST("notification/control") Call<RemoveNotificationResponse> notificationControl(
			@Field("notification_visible") String notificationVisible,
			@Field("notification_id") String notificationId,
			@Field("NotificationKey") String notificationKey);
	/**
	 * The type string names the event; ArelServiceMain passes "notification_clicked" with a
	 * OneSignal user id as DeviceId.
	 */
	@FormUrlEncoded @POST("notification/log")
	Call<Infob> notification_log(@Field("type") String type,
								 @Field("NotificationId") String NotificationId,
								 @Field("DeviceId") String DeviceId);
	/**
	 * Every device detail, screen width and height included, is a string, so the caller formats
	 * numbers before the call.
	 */
	@FormUrlEncoded @POST("ErrorHandler/add")
	Call<Infob> error_handler(@Field("device_id") String device_id,
								 @Field("device_os") String device_os,
								 @Field("device_model") String device_model,
								 @Field("device_release") String device_release,
								 @Field("device_connection") String device_connection,
								 @Field("device_screen_width") String device_screen_width,
								 @Field("device_screen_height") String device_screen_height,
								 @Field("application_version") String application_version,
								 @Field("user_no") String user_no,
								 @Field("error") String error);
	/**
	 * The deviceToken argument is sent under the DeviceId field name.
	 */
	@FormUrlEncoded @POST("actions/add")
	Call<InfoData> UserAction(
			@Field("DeviceId") String deviceToken,
			@Field("ActionId") String actionId,
			@Field("UserId") String userId);
	/**
	 * QrCode and TestDeviceAdd post the same two fields to the same path.
	 */
	@FormUrlEncoded @POST("device/addTestDevice")
	Call<InfoData> QrCode(
			@Field("device_token") String deviceToken,
			@Field("user_token") String userToken);
    @FormUrlEncoded @POST("device/addTestDevice")
    Call<InfoData> TestDeviceAdd(
            @Field("device_token") String deviceToken,
            @Field("user_token") String userToken);
    @FormUrlEncoded @POST("device/add")
    Call<String> FirstLauncher(
            @Field("Player_Id") String player,
            @Field("Device_Token") String deviceToken);
    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * part of the base URL, unlike the other paths; the Authorization value is sent exactly as
     * given.
     */
    @GET("/servis/banner/json")
    Call<Banner[]> getbanner(@Header("Authorization") String tokken);
    @FormUrlEncoded @POST("QrCode/reader")
    Call<Infob> qrCodeReader(@Field("qrCode") String qrCode);
    @FormUrlEncoded @POST("version/get")
    Call<VersionResponse> versionControl(@Field("os") String os,
										 @Field("version") String version,
										 @Field("deviceToken") String deviceToken);

	/**
	 * platformTuru is an int such as ArelEnums.Platform.getCode() gives, for example 0 for
	 * Android.
	 */
	@FormUrlEncoded
	@POST("LogIn")
	Observable<LoginResponse> login(@Field("kullaniciAdi") String kullaniciAdi,
									@Field("sifre") String sifre,
									@Field("platformTuru") int platformTuru,
									@Field("tekilNo") String tekilNo,
									@Field("kultur") String kultur);

	@FormUrlEncoded
	@POST("GetYilDonem")
	Observable<YilDonemResponse[]> getYilDonem(@Field("kullaniciID") String kullaniciID,
											   @Field("oturumNo") String oturumNo);

	@FormUrlEncoded
	@POST("GetOgrenciDersNotDurum")
	Observable<OgrenciDersNotDurum[]> getOgrenciDersNotDurum(
			@Field("kullaniciID") String kullaniciID,
			@Field("oturumNo") String oturumNo);

	/**
	 * Here donem comes first and yil last; since kullaniciID, oturumNo and yil are all Strings,
	 * swapping them still compiles.
	 */
	@FormUrlEncoded
	@POST("GetOgrenciDevamDurum")
	Observable<OgrenciDevamDurum[]> getOgrenciDevamDurumByDonem(
			@Field("donem") int donem,
			@Field("kullaniciID") String kullaniciID,
			@Field("oturumNo") String oturumNo,
			@Field("yil") String yil);

	/**
	 * The first parameter fills the dersKodu field; the user id is the third parameter.
	 */
	@FormUrlEncoded
	@POST("GetOgrenciDevamDurum")
	Observable<OgrenciDevamDurum[]> getOgrenciDevamDurumByDersKodu(
			@Field("dersKodu") String dersKodu,
			@Field("donem") int donem,
			@Field("kullaniciID") String kullaniciID,
			@Field("oturumNo") String oturumNo,
			@Field("yil") String yil);

	/**
	 * The order is kullaniciID, oturumNo, yil, donem, which differs from the GetOgrenciDevamDurum
	 * methods.
	 */
	@FormUrlEncoded
	@POST("GetOgrenciSinavProgram")
	Observable<OgrenciSinavProgram[]> getOgrenciSinavProgram(
			@Field("kullaniciID") String kullaniciID,
			@Field("oturumNo") String oturumNo,
			@Field("yil") String yil,
			@Field("donem") int donem
	);

	/**
	 * The staff variant takes the same four fields and reuses the OgrenciSinavProgram entity for
	 * its rows.
	 */
	@FormUrlEncoded
	@POST("GetOgretimUyesiSinavProgram")
	Observable<OgrenciSinavProgram[]> getOgretimUyesiSinavProgram(
			@Field("kullaniciID") String kullaniciID,
			@Field("oturumNo") String oturumNo,
			@Field("yil") String yil,
			@Field("donem") int donem
	);

	@FormUrlEncoded
	@POST("GetOgrenciDersProgram")
	Observable<OgrenciDersProgram[]> getOgrenciDersProgram(
			@Field("kullaniciID") String kullaniciID,
			@Field("oturumNo") String oturumNo,
			@Field("yil") String yil,
			@Field("donem") int donem
	);

	/**
	 * The staff timetable reuses OgrenciDersProgram, so both timetables share one entity type.
	 */
	@FormUrlEncoded
	@POST("GetOgretimUyesiDersProgram")
	Observable<OgrenciDersProgram[]> getOgretimUyesiDersProgram(
			@Field("kullaniciID") String kullaniciID,
			@Field("oturumNo") String oturumNo,
			@Field("yil") String yil,
			@Field("donem") int donem
	);

	@FormUrlEncoded
	@POST("GetDanismanBilgileri")
	Observable<DanismanBilgileri> getDanismanBilgileri(
			@Field("kullaniciID") String kullaniciID,
			@Field("oturumNo") String oturumNo
	);

	@FormUrlEncoded
	@POST("LogOut")
	Observable<LogoutResponse> logout(
			@Field("kullaniciID") String kullaniciID,
			@Field("oturumNo") String oturumNo
	);

	@FormUrlEncoded
	@POST("GetOgretimUyesiDersler")
	Observable<OgretimUyesiDers[]> getOgretimUyesiDersler(
			@Field("kullaniciID") String kullaniciID,
			@Field("oturumNo") String oturumNo,
			@Field("yil") String yil,
			@Field("donem") int donem
	);
    /**
     * Selects the course by the int dersAcilanID rather than by year and term, and returns one
     * response object.
     */
    @FormUrlEncoded
    @POST("GetOgretimUyesiDersOgrenciler")
    Observable<OgretimUyesiOgrencilerResponse> getOgretimUyesiDersOgrenciler(
            @Field("kullaniciID") String kullaniciID,
            @Field("oturumNo") String oturumNo,
            @Field("dersAcilanID") int dersAcilanID);
    /**
     * Returns a Call of a single OgrenciDevamDurum rather than an Observable array, so it is run
     * with enqueue or execute; ogrenciNo picks the student within the course.
     */
    @FormUrlEncoded
    @POST("GetOgretimUyesiDersOgrenciDevamDurum")
    Call<OgrenciDevamDurum> getOgretimUyesiDersOgrenciDevamDurum(
            @Field("kullaniciID") String kullaniciID,
            @Field("oturumNo") String oturumNo,
            @Field("dersAcilanID") int dersAcilanID,
            @Field("ogrenciNo") String ogrenciNo);
    /**
     * Same four fields in the same order as the attendance call above, for grades.
     */
    @FormUrlEncoded
    @POST("GetOgretimUyesiDersOgrenciNotDurum")
    Call<OgrenciDersNotDurum> getOgretimUyesiDersOgrenciNotDurum(
            @Field("kullaniciID") String kullaniciID,
            @Field("oturumNo") String oturumNo,
            @Field("dersAcilanID") int dersAcilanID,
            @Field("ogrenciNo") String ogrenciNo
    );

    /**
     * Eight string fields in the order name, user id, selected info, title, message, device id,
     * category, os; swapping two Strings compiles but files them under the wrong names.
     */
    @FormUrlEncoded
    @POST("feedback/add")
    Call<Infob> addUserFeedback(@Field("feedback_user_full_name") String userFullName,
                                     @Field("feedback_user_id") String Userid,
                                     @Field("feedback_select_info") String userInfo,
                                     @Field("feedback_title") String title,
                                     @Field("feedback_message") String mesaj,
                                     @Field("feedback_device_id") String deviceid,
                                     @Field("feedback_category") String category,
                                    @Field("feedback_device_os") String os);


    @FormUrlEncoded
    @POST("feedback/get")
    Call<FeedbackMessageDataInfo> getUserFeedback(@Field("feedback_user_id") String userId,
                                                               @Field("feedback_user_device_token") String userDeviceToken);
    @GET("feedback/getCategory")
    Call<FeedbackCategory> getFeedbackCategory();

    /**
     * This and the three methods after it address one feedback thread by its feedback_message_key.
     */
    @FormUrlEncoded
    @POST("feedback/getMessage")
    Call<FeedbackMessageInfoDataInfo> getUserFeedbackMessage(@Field("feedback_message_key") String messageKey);
    /**
     * The score is sent as a string, so the caller formats any number.
     */
    @FormUrlEncoded
    @POST("feedback/update_score")
    Call<Infob> updateScoreFeedback(@Field("feedback_message_key") String messageKey,@Field("feedback_user_score") String score);

    @FormUrlEncoded
    @POST("feedback/getScore")
    Call<Infob> getUserFeedbackScore(@Field("feedback_message_key") String messageKey);

    @FormUrlEncoded
    @POST("feedback/setReadStatus")
    Call<Infob> setReadStatus(@Field("feedback_message_key") String messageKey);


	//Push notification göndermek için kullanılan servis
    @FormUrlEncoded
    @POST("notification/send")
    Call<SendNotificationResponse> sendNotification_CI(@Field("Title") String Title,
                                                    @Field("Message") String Message,
                                                    @Field("notification_Tags") String notification_Tags,
                                                    @Field("Info") String Info,
                                                    @Field("NotificationKey") String NotificationKey);
}

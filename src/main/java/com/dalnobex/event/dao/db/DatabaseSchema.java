/*
 * Holds the SQLite table names, column names and CREATE TABLE statements for the app's local
 * database as static string constants. Each table section declares a name constant, then column
 * constants, then a DDL string built by concatenating those same constants, so a query that uses a
 * column constant names exactly the column the DDL created. Nothing here runs a statement: code
 * elsewhere can pass the DDL strings to a database, then refer to these names when building
 * queries. There is no mutable state. The only order that matters is the column order inside each
 * DDL string, which fixes column positions in the created table.
 */
package com.dalnobex.event.dao.db;

import android.provider.BaseColumns;

import org.jetbrains.annotations.NotNull;

/**
 * Every initializer is a constant expression, BaseColumns._ID included, so each field is a
 * compile-time constant. Classes that use one get the literal value copied into them. After a
 * value changes here, those classes must be recompiled, or they keep the old name.
 */
public final class DatabaseSchema {
	/**
	 * The only object of this class, since the constructor is private. All members are static, so
	 * callers reach them through the class name and never need this reference.
	 */
	public static final DatabaseSchema instance = new DatabaseSchema();

	/**
	 * Private, so no other code can create further instances.
	 */
	private DatabaseSchema() {}

	/**
	 * Resolves to the platform's standard "_id" column name. Only the app_editions DDL uses it, as
	 * a plain INTEGER PRIMARY KEY. That alias for the rowid lets SQLite reuse the id of a deleted
	 * last row, unlike the AUTOINCREMENT keys used by most other tables here.
	 */
	@NotNull
	public static final String rowId = BaseColumns._ID;
	/**
	 * Shared by the contact table and, through slStatus, the session_locations table. A join of
	 * the two yields two columns named "status", so a query over both must qualify the column with
	 * its table name.
	 */
	@NotNull
	public static final String status = "status";
	//end common columns

	//start columns of user_business_activity table
	@NotNull
	public static final String userBusinessActivity = "user_business_activity";
	/**
	 * The table's own autoincrement key. Like most per-table keys in this class it is private, so
	 * code outside can neither read nor write it through a constant. Rows are looked up by the
	 * public id columns instead, for example ubaBusinessActivityId.
	 */
	static private final String ubaId = "uba_id";
	@NotNull
	public static final String ubaBusinessActivityId = "uba_business_activity_id";
	@NotNull
	public static final String ubaRegistrationId = "uba_registration_id";
	@NotNull
	public static final String ubaAppEditionId = "uba_app_edition_id";
	/**
	 * Written in upper case, unlike the other names in this table. SQLite matches identifiers
	 * regardless of case, so the DDL and SQL queries work, but Java code that compares column
	 * names as strings must use this exact spelling.
	 */
	@NotNull
	public static final String ubaIndustryId = "UBA_INDUSTRY_ID";
	@NotNull
	public static final String ubaName = "UBA_NAME";
	@NotNull
	public static final String ubaDesc = "UBA_DESC";
	/**
	 * Concatenation yields "CREATE TABLE user_business_activity ( uba_id INTEGER PRIMARY KEY
	 * AUTOINCREMENT, uba_business_activity_id INTEGER , ... UBA_DESC TEXT); ". No column except
	 * the key has a constraint, so any of them may hold NULL. Duplicate id values are also
	 * allowed, and inserting the same record twice stores two rows.
	 */
	@NotNull
	public static final String userBusinessActivityTableSql =
			"CREATE TABLE " + userBusinessActivity + " ( " +
					ubaId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					ubaBusinessActivityId + " INTEGER , " +
					ubaRegistrationId + " INTEGER , " +
					ubaAppEditionId + " INTEGER , " +
					ubaIndustryId + " INTEGER , " +
					ubaName + " TEXT , " +
					ubaDesc + " TEXT); ";
	//end columns of user_business_activity

	//start columns of contact table
	@NotNull
	public static final String contactTable = "contact";
	/**
	 * Private autoincrement key of the contact table. It sits first in contactTableSql, so it is
	 * column 0 of the table.
	 */
	static private final String ctId = "ct_id";
	@NotNull
	public static final String ctRegistrationId = "ct_registration_id";
	/**
	 * Has the value "app_edition_id", which many tables below also use for their own edition
	 * column. A join of any two such tables must qualify the column with its table name, or SQLite
	 * rejects the name as ambiguous.
	 */
	@NotNull
	public static final String appEditionId11 = "app_edition_id";
	@NotNull
	public static final String salutationId = "salutation_id";
	@NotNull
	public static final String salutationName = "salutation_name";
	@NotNull
	public static final String firstName = "first_name";
	@NotNull
	public static final String middleName = "middle_name";
	@NotNull
	public static final String gender = "gender";
	@NotNull
	public static final String mobile = "mobile";
	@NotNull
	public static final String lastName = "last_name";
	@NotNull
	public static final String email = "email";
	@NotNull
	public static final String phone = "phone";
	@NotNull
	public static final String industryId = "industry_id";
	@NotNull
	public static final String industryName = "industry_name";
	@NotNull
	public static final String jobFunctionId = "job_function_id";
	@NotNull
	public static final String jobFunctionName = "job_function_name";
	@NotNull
	public static final String jobTitleId = "job_title_id";
	@NotNull
	public static final String jobTitleName = "job_title_name";
	@NotNull
	public static final String otherTitle = "other_title";
	@NotNull
	public static final String nationalityId = "nationality_id";
	@NotNull
	public static final String nationalityName = "nationality_name";
	@NotNull
	public static final String address = "address";
	@NotNull
	public static final String pOBox = "p_o_box";
	@NotNull
	public static final String countryId = "country_id";
	@NotNull
	public static final String countryName = "country_name";
	@NotNull
	public static final String stateId = "state_id";
	@NotNull
	public static final String stateName = "state_name";
	@NotNull
	public static final String cityId = "city_id";
	@NotNull
	public static final String cityName = "city_name";
	@NotNull
	public static final String zipCode = "zip_code";
	@NotNull
	public static final String ageGroupId = "age_group_id";
	@NotNull
	public static final String ageGroupName = "age_group_name";
	@NotNull
	public static final String entityName = "entity_name";
	@NotNull
	public static final String entityEmail = "entity_email";
	@NotNull
	public static final String entityPhone = "entity_phone";
	@NotNull
	public static final String entityFax = "entity_fax";
	@NotNull
	public static final String entityTypeId = "entity_type_id";
	@NotNull
	public static final String entityType = "entity_type";
	@NotNull
	public static final String entityIndustryId = "entity_industry_id";
	@NotNull
	public static final String entityIndustry = "entity_industry";
	static private final String relatedContactId = "related_contact_id";
	@NotNull
	public static final String imgPath = "img_path";
	@NotNull
	public static final String remarks = "remarks";
	@NotNull
	public static final String requestStatusId = "request_status_id";
	@NotNull
	public static final String createdById = "created_by_id";
	@NotNull
	public static final String updatedById = "updated_by_id";
	@NotNull
	public static final String createdAt = "created_at";
	@NotNull
	public static final String updatedAt = "updated_at";
	/**
	 * Column positions follow this string, not the declaration order above. For example lastName
	 * is declared after mobile but created right after middleName, so last_name is column 7 and
	 * gender column 8. Code that reads by index after a SELECT * has to count positions from here.
	 * status sits near the end, between imgPath and remarks.
	 */
	@NotNull
	public static final String contactTableSql =
			"CREATE TABLE " + contactTable + " ( " +
					ctId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					ctRegistrationId + " INTEGER , " +
					appEditionId11 + " INTEGER , " +
					salutationId + " INTEGER , " +
					salutationName + " TEXT , " +
					firstName + " TEXT , " +
					middleName + " TEXT , " +
					lastName + " TEXT , " +
					gender + " TEXT , " +
					mobile + " TEXT , " +
					phone + " TEXT , " +
					email + " TEXT , " +
					industryId + " INTEGER, " +
					industryName + " TEXT, " +
					jobFunctionId + " INTEGER, " +
					jobFunctionName + " TEXT, " +
					jobTitleId + " INTEGER, " +
					jobTitleName + " TEXT, " +
					otherTitle + " TEXT, " +
					nationalityId + " INTEGER, " +
					nationalityName + " TEXT, " +
					address + " TEXT, " +
					pOBox + " TEXT, " +
					countryId + " INTEGER, " +
					countryName + " TEXT, " +
					stateId + " INTEGER, " +
					stateName + " TEXT, " +
					cityId + " INTEGER, " +
					cityName + " TEXT, " +
					zipCode + " TEXT, " +
					ageGroupId + " INTEGER, " +
					ageGroupName + " TEXT, " +
					entityName + " TEXT, " +
					entityEmail + " TEXT, " +
					entityPhone + " TEXT, " +
					entityFax + " TEXT, " +
					entityTypeId + " INTEGER, " +
					entityType + " TEXT, " +
					entityIndustryId + " INTEGER, " +
					entityIndustry + " TEXT, " +
					relatedContactId + " INTEGER, " +
					imgPath + " TEXT, " +
					status + " INTEGER, " +
					remarks + " TEXT, " +
					requestStatusId + " INTEGER, " +
					createdById + " INTEGER, " +
					updatedById + " INTEGER, " +
					createdAt + " TEXT, " +
					updatedAt + " TEXT); ";
	//end columns of contact table

	//start columns of app_editions table
	@NotNull
	public static final String appEditionsTable = "app_editions";
	/**
	 * No key constant is declared in this section. The table's key is the common rowId ("_id"),
	 * written first in appEditionsTableSql.
	 */
	@NotNull
	public static final String eventId = "event_id";
	@NotNull
	public static final String aeOrder = "ae_order";
	@NotNull
	public static final String editionId = "edition_id";
	/**
	 * The plain value "name" is reused by sponsorName for the sponsor table. Queries that join
	 * app_editions with sponsor must qualify it.
	 */
	@NotNull
	public static final String name = "name";
	@NotNull
	public static final String primaryColor = "primary_color";
	@NotNull
	public static final String actionColor = "action_color";
	@NotNull
	public static final String termsUrl = "terms_url";
	@NotNull
	public static final String logo = "logo";
	@NotNull
	public static final String eventLogo = "event_logo";
	@NotNull
	public static final String editionLogo = "edition_logo";
	@NotNull
	public static final String splashScreen = "splash_screen";
	@NotNull
	public static final String homeSlider1 = "home_slider_1";
	@NotNull
	public static final String homeSlider2 = "home_slider_2";
	@NotNull
	public static final String homeSlider3 = "home_slider_3";
	@NotNull
	public static final String eventFullName = "event_full_name";
	@NotNull
	public static final String eventDescription = "event_description";
	@NotNull
	public static final String editionDescription = "edition_description";
	@NotNull
	public static final String editionManagerName = "edition_manager_name";
	@NotNull
	public static final String editionManagerEmail = "edition_manager_email";
	@NotNull
	public static final String editionManagerPhone = "edition_manager_phone";
	@NotNull
	public static final String eventWebsite = "event_website";
	@NotNull
	public static final String editionAddLine1 = "edition_add_line_1";
	@NotNull
	public static final String editionAddLine2 = "edition_add_line_2";
	@NotNull
	public static final String editionFooterInfo = "edition_footer_info";
	@NotNull
	public static final String twitterMention = "twitter_mention";
	/**
	 * Created as INTEGER, and SQLite has no boolean type, so the flag is stored as a number.
	 * Nothing here restricts it to 0 or 1.
	 */
	@NotNull
	public static final String loginButtonEnable = "login_button_enable";
	@NotNull
	public static final String loginMessageEnable = "login_message_enable";
	@NotNull
	public static final String loginMessage = "login_message";
	/**
	 * Stored as TEXT, so SQLite sorts and compares these values as strings. Ordering by this
	 * column follows time order only if every value is written in one fixed-width format.
	 */
	@NotNull
	public static final String startDateTime = "start_date_time";
	@NotNull
	public static final String endDateTime = "end_date_time";
	/**
	 * The only DDL in this class whose key is rowId, declared "INTEGER PRIMARY KEY" without
	 * AUTOINCREMENT. Callers may therefore insert an explicit _id. If they don't, SQLite assigns
	 * one above the current largest rowid.
	 */
	@NotNull
	public static final String appEditionsTableSql =
			"CREATE TABLE " + appEditionsTable + " ( " +
					rowId + " INTEGER PRIMARY KEY, " +
					eventId + " INTEGER, " +
					editionId + " INTEGER, " +
					aeOrder + " INTEGER, " +
					name + " TEXT, " +
					primaryColor + " TEXT, " +
					actionColor + " TEXT, " +
					termsUrl + " TEXT, " +
					logo + " TEXT, " +
					eventLogo + " TEXT, " +
					editionLogo + " TEXT, " +
					splashScreen + " TEXT, " +
					homeSlider1 + " TEXT, " +
					homeSlider2 + " TEXT, " +
					homeSlider3 + " TEXT, " +
					eventFullName + " TEXT, " +
					eventDescription + " TEXT, " +
					editionDescription + " TEXT, " +
					editionManagerName + " TEXT, " +
					editionManagerEmail + " TEXT, " +
					editionManagerPhone + " TEXT, " +
					eventWebsite + " TEXT, " +
					editionAddLine1 + " TEXT, " +
					editionAddLine2 + " TEXT, " +
					editionFooterInfo + " TEXT, " +
					twitterMention + " TEXT, " +
					loginButtonEnable + " INTEGER, " +
					loginMessageEnable + " INTEGER, " +
					loginMessage + " TEXT, " +
					startDateTime + " TEXT, " +
					endDateTime + " TEXT); ";
	//end columns of app_editions table

	//start columns of menu table
	@NotNull
	public static final String menuTable = "menu";
	/**
	 * Private key of the menu table. It is created first, so it is column 0.
	 */
	static private final String amId = "am_id";
	@NotNull
	public static final String appModuleId = "app_module_id";
	/**
	 * Same value as appEditionId11 in the contact table. The two constants differ only in name.
	 */
	@NotNull
	public static final String appEditionId = "app_edition_id";
	@NotNull
	public static final String amName = "am_name";
	@NotNull
	public static final String amType = "am_type";
	@NotNull
	public static final String amStatus = "am_status";
	@NotNull
	public static final String amOrder = "am_order";
	/**
	 * Traced, this yields "CREATE TABLE menu ( am_id INTEGER PRIMARY KEY AUTOINCREMENT,
	 * app_module_id INTEGER , app_edition_id INTEGER , am_name TEXT , am_type TEXT , am_status
	 * INTEGER , am_order INTEGER ); ". There are seven columns, in the order listed.
	 */
	@NotNull
	public static final String menuTableSql =
			"CREATE TABLE " + menuTable + " ( " +
					amId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					appModuleId + " INTEGER , " +
					appEditionId + " INTEGER , " +
					amName + " TEXT , " +
					amType + " TEXT , " +
					amStatus + " INTEGER , " +
					amOrder + " INTEGER ); ";
//end columns of menu table

	//start columns of user table
	@NotNull
	public static final String userTable = "user";
	/**
	 * Private autoincrement key of the user table. The other user columns use the "user_" prefix
	 * so they stay distinct from same-purpose columns in other tables.
	 */
	static private final String userId = "user_id";
	@NotNull
	public static final String userRegistrationId = "user_registration_id";
	@NotNull
	public static final String userAppEditionId = "user_app_edition_id";
	@NotNull
	public static final String userEventId = "user_event_id";
	@NotNull
	public static final String userEditionId = "user_edition_id";
	@NotNull
	public static final String userRegCategoryId = "user_reg_category_id";
	@NotNull
	public static final String userExhibitorId = "user_exhibitor_id";
	@NotNull
	public static final String userExhibitorName = "user_exhibitor_name";
	@NotNull
	public static final String userExhibitorLogo = "user_exhibitor_logo";
	@NotNull
	public static final String userExhibitorCatalogName = "user_exhibitor_catalog_name";
	@NotNull
	public static final String exhibitorAppAccess = "exhibitor_app_access";
	/**
	 * Both exhibitor columns declared with DEFAULT 0 hold 0 when an INSERT omits them. If the
	 * INSERT supplies NULL explicitly, they hold NULL, since a DEFAULT applies only to columns the
	 * statement leaves out.
	 */
	@NotNull
	public static final String userTableSql =
			"CREATE TABLE " + userTable + " ( " +
					userId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					userRegistrationId + " INTEGER , " +
					userAppEditionId + " INTEGER , " +
					userEventId + " INTEGER , " +
					userEditionId + " INTEGER, " +
					userRegCategoryId + " INTEGER, " +
					userExhibitorId + " INTEGER DEFAULT 0, " +
					userExhibitorName + " TEXT, " +
					userExhibitorLogo + " TEXT, " +
					userExhibitorCatalogName + " TEXT, " +
					exhibitorAppAccess + " INTEGER DEFAULT 0); ";
	//end columns of user table

	//start columns of inbox table
	@NotNull
	public static final String inboxTable = "inbox";
	/**
	 * Private key of the inbox table. ibInboxId, created right after it, is a separate public
	 * INTEGER column.
	 */
	static private final String ibId = "ib_id";
	@NotNull
	public static final String ibType = "ib_type";
	@NotNull
	public static final String ibTitle = "ib_title";
	@NotNull
	public static final String ibMessage = "ib_message";
	@NotNull
	public static final String ibIsRead = "ib_is_read";
	@NotNull
	public static final String ibInboxId = "ib_inbox_id";
	@NotNull
	public static final String ibAppEditionId = "ib_app_edition_id";
	@NotNull
	public static final String ibCreatedBy = "ib_created_by";
	@NotNull
	public static final String ibCreatedOn = "ib_created_on";
	@NotNull
	public static final String ibUpdatedOn = "ib_updated_on";
	/**
	 * ibIsRead has no DEFAULT, unlike messageIsRead in the messages table. A row inserted without
	 * it stores NULL there, not 0, so a filter such as "ib_is_read = 0" does not match such rows.
	 */
	@NotNull
	public static final String inboxTableSql =
			"CREATE TABLE " + inboxTable + " ( " +
					ibId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					ibInboxId + " INTEGER, " +
					ibAppEditionId + " INTEGER, " +
					ibType + " INTEGER, " +
					ibTitle + " TEXT, " +
					ibMessage + " TEXT, " +
					ibIsRead + " INTEGER, " +
					ibCreatedOn + " TEXT, " +
					ibCreatedBy + " TEXT, " +
					ibUpdatedOn + " TEXT )";
	//end columns of inbox table

	//start columns of exhibitor_lead table
	@NotNull
	public static final String exhibitorLeadTable = "exhibitor_lead";
	/**
	 * Private autoincrement key of the exhibitor_lead table.
	 */
	static private final String exlId = "exl_id";
	@NotNull
	public static final String exlExLeadId = "exl_ex_lead_id";
	@NotNull
	public static final String exlExhibitorId = "exl_exhibitor_id";
	/**
	 * Breaks the "exl_" prefix used by the rest of this table and takes the shared value
	 * "app_edition_id".
	 */
	@NotNull
	public static final String exlAppEditionId = "app_edition_id";
	@NotNull
	public static final String exlRegistrationId = "exl_registration_id";
	@NotNull
	public static final String exlName = "exl_name";
	@NotNull
	public static final String exlEmail = "exl_email";
	@NotNull
	public static final String exlMobNo = "exl_mob_no";
	@NotNull
	public static final String exlCompany = "exl_company";
	@NotNull
	public static final String exlNotes = "exl_notes";
	@NotNull
	public static final String exlStatus = "exl_status";
	@NotNull
	public static final String exlLeadStatus = "exl_lead_status";
	@NotNull
	public static final String exlCreatedOn = "exl_created_on";
	@NotNull
	public static final String exlCreatedBy = "exl_created_by";
	@NotNull
	public static final String exhibitorLeadUpdatedBy = "exl_updated_by";
	@NotNull
	public static final String exhibitorLeadUpdatedOn = "exl_updated_on";
	/**
	 * exlStatus and exlLeadStatus are created as TEXT, while status columns in most other tables
	 * are INTEGER. Comparing them with a number in SQL goes through SQLite's type conversion rules
	 * instead of a plain integer match.
	 */
	@NotNull
	public static final String exhibitorLeadTableSql =
			"CREATE TABLE " + exhibitorLeadTable + " ( " +
					exlId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					exlExLeadId + " INTEGER, " +
					exlExhibitorId + " INTEGER, " +
					exlAppEditionId + " INTEGER, " +
					exlRegistrationId + " INTEGER, " +
					exlName + " TEXT , " +
					exlEmail + " TEXT, " +
					exlMobNo + " TEXT , " +
					exlCompany + " TEXT, " +
					exlNotes + " TEXT, " +
					exlStatus + " TEXT, " +
					exlLeadStatus + " TEXT, " +
					exlCreatedOn + " TEXT, " +
					exlCreatedBy + " TEXT, " +
					exhibitorLeadUpdatedBy + " TEXT, " +
					exhibitorLeadUpdatedOn + " TEXT )";
	//end columns of exhibitor_lead table

	//start columns of exl_prod_interest table
	@NotNull
	public static final String exlProdInterestTable = "exl_prod_interest";
	/**
	 * Private key of the exl_prod_interest table. The table holds only three id columns besides
	 * it.
	 */
	static private final String exlPiId = "exl_pi_id";
	@NotNull
	public static final String exlPiExlId = "exl_pi_exl_id";
	@NotNull
	public static final String exlPiProdId = "exl_pi_prod_id";
	@NotNull
	public static final String exlPiAppEditionId = "exl_pi_app_edition_id";
	/**
	 * No FOREIGN KEY clause appears here or anywhere in this class. SQLite keeps no link between
	 * an id in this table and a row elsewhere, so deleting a referenced row leaves these rows in
	 * place unless the writing code removes them.
	 */
	@NotNull
	public static final String exlProdInterestTableSql =
			"CREATE TABLE " + exlProdInterestTable + " ( " +
					exlPiId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					exlPiExlId + " INTEGER, " +
					exlPiProdId + " INTEGER, " +
					exlPiAppEditionId + " INTEGER) ";
	//end columns of exl_prod_interest table

	//start columns of exhibitor table
	@NotNull
	public static final String exhibitorTable = "exhibitor";
	/**
	 * Private autoincrement key of the exhibitor table. exExhibitorId is a separate public column.
	 */
	static private final String exhibitorId = "exhibitor_id";
	@NotNull
	public static final String exExhibitorId = "ex_exhibitor_id";
	@NotNull
	public static final String exAppEditionId = "app_edition_id";
	@NotNull
	public static final String exShortName = "ex_short_name";
	@NotNull
	public static final String exCatalogName = "ex_catalog_name";
	@NotNull
	public static final String exBoothNumber = "ex_booth_number";
	@NotNull
	public static final String exProfile = "ex_profile";
	@NotNull
	public static final String exLogo = "ex_logo";
	@NotNull
	public static final String exFlagImage = "ex_flag_image";
	@NotNull
	public static final String exCountry = "ex_country";
	@NotNull
	public static final String exMapId = "ex_map_id";
	@NotNull
	public static final String exMapX = "ex_map_x";
	@NotNull
	public static final String exMapY = "ex_map_y";
	@NotNull
	public static final String exProdNeedApproval = "ex_prod_need_approval";
	@NotNull
	public static final String exStatus = "ex_status";
	/**
	 * exMapX and exMapY are declared as DOUBLE. SQLite gives any type name containing "DOUB" REAL
	 * affinity, so they store floating-point numbers. exMapId, exProdNeedApproval and exStatus
	 * default to 0 when an INSERT omits them.
	 */
	@NotNull
	public static final String exhibitorTableSql = "CREATE TABLE "
			+ exhibitorTable + " ( " + exhibitorId
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + exExhibitorId
			+ " INTEGER, " + exAppEditionId + " INTEGER, " + exShortName
			+ " TEXT, " + exCatalogName + " TEXT, " + exBoothNumber + " TEXT, "
			+ exProfile + " TEXT, " + exLogo + " TEXT, " + exFlagImage
			+ " TEXT, " + exCountry + " TEXT, " + exMapId
			+ " INTEGER DEFAULT 0, " + exMapX + " DOUBLE, " + exMapY + " DOUBLE, "
			+ exProdNeedApproval + " INTEGER DEFAULT 0, " + exStatus
			+ " INTEGER DEFAULT 0);";
	//end columns of exhibitor table

	//start columns of product table
	@NotNull
	public static final String productTable = "product";
	/**
	 * Private autoincrement key of the product table.
	 */
	static private final String productId = "product_id";
	@NotNull
	public static final String prodProductId = "prod_product_id";
	@NotNull
	public static final String prodExhibitorId = "prod_exhibitor_id";
	@NotNull
	public static final String prodAppEditionId = "app_edition_id";
	@NotNull
	public static final String prodName = "prod_name";
	@NotNull
	public static final String prodDescription = "prod_description";
	@NotNull
	public static final String prodCategoryId = "prod_category_id";
	@NotNull
	public static final String prodCategory = "prod_category";
	@NotNull
	public static final String prodApproved = "prod_approved";
	@NotNull
	public static final String prodStatus = "prod_status";
	/**
	 * prodApproved defaults to 0 when omitted. prodStatus has no default and is NULL unless the
	 * INSERT supplies it.
	 */
	@NotNull
	public static final String productTableSql = "CREATE TABLE "
			+ productTable + " ( " + productId
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + prodProductId
			+ " INTEGER, " + prodExhibitorId + " INTEGER, " + prodAppEditionId
			+ " INTEGER, " + prodName + " TEXT, " + prodDescription + " TEXT , "
			+ prodCategoryId + " INTEGER, " + prodCategory + " TEXT, "
			+ prodApproved + " INTEGER DEFAULT 0, " + prodStatus + " INTEGER); ";
	//end columns of product table

	//start columns of session_course table
	@NotNull
	public static final String sessionCourseTable = "session_course";
	/**
	 * Private autoincrement key of the session_course table.
	 */
	static private final String scId = "sc_id";
	@NotNull
	public static final String sessionCourseId = "session_course_id";
	@NotNull
	public static final String scAppEditionId = "app_edition_id";
	@NotNull
	public static final String scName = "sc_name";
	@NotNull
	public static final String scDesc = "sc_desc";
	/**
	 * Declared before scDesc but created before it as well. In sessionCourseTableSql the order is
	 * scName, scPrice, scDesc, which matters for positional reads.
	 */
	@NotNull
	public static final String scPrice = "sc_price";
	@NotNull
	public static final String scStartDt = "sc_start_dt";
	@NotNull
	public static final String scEndDt = "sc_end_dt";
	@NotNull
	public static final String scCreatedAt = "sc_created_at";
	@NotNull
	public static final String scStatus = "sc_status";
	/**
	 * scPrice has INTEGER affinity. SQLite turns a value such as "12" or 12.0 into the integer 12,
	 * but keeps 12.5 as a REAL, because converting it would lose the fraction.
	 */
	@NotNull
	public static final String sessionCourseTableSql = "CREATE TABLE "
			+ sessionCourseTable + " ( " + scId
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + sessionCourseId
			+ " INTEGER , " + scAppEditionId + " INTEGER , " + scName
			+ " TEXT , " + scPrice + " INTEGER , " + scDesc + " TEXT , "
			+ scStartDt + " TEXT , " + scEndDt + " TEXT , " + scStatus
			+ " INTEGER , " + scCreatedAt + " TEXT); ";
	//end columns of session_course table

	//start columns of session table
	@NotNull
	public static final String sessionsTable = "sessions";
	/**
	 * Private autoincrement key of the sessions table.
	 */
	static private final String seId = "se_id";
	@NotNull
	public static final String seSessionId = "se_session_id";
	@NotNull
	public static final String seAppEditionId = "app_edition_id";
	@NotNull
	public static final String seSessionCourseId = "se_session_course_id";
	@NotNull
	public static final String seHeading = "se_heading";
	@NotNull
	public static final String seName = "se_name";
	@NotNull
	public static final String seDescription = "se_description";
	@NotNull
	public static final String seStartDate = "se_start_date";
	@NotNull
	public static final String seEndDate = "se_end_date";
	@NotNull
	public static final String seBreakSession = "se_break_session";
	@NotNull
	public static final String seStatus = "se_status";
	@NotNull
	public static final String seCreatedOn = "se_created_on";
	/**
	 * seBreakSession and seStatus default to 0 when omitted. seStartDate and seEndDate are TEXT
	 * and compare as strings.
	 */
	@NotNull
	public static final String sessionsTableSql = "CREATE TABLE "
			+ sessionsTable + " ( " + seId + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ seSessionId + " INTEGER, " + seAppEditionId + " INTEGER, "
			+ seSessionCourseId + " INTEGER, " + seHeading + " TEXT, " + seName
			+ " TEXT, " + seDescription + " TEXT, " + seStartDate + " TEXT, "
			+ seEndDate + " TEXT, " + seBreakSession + " INTEGER DEFAULT 0, "
			+ seStatus + " INTEGER DEFAULT 0, " + seCreatedOn + " TEXT); ";
	//end columns of session table

	//start columns of lecture table
	@NotNull
	public static final String lectureTable = "lecture";
	/**
	 * Private autoincrement key of the lecture table.
	 */
	static private final String ltId = "lt_id";
	@NotNull
	public static final String ltLectureId = "lt_lecture_id";
	@NotNull
	public static final String ltSessionId = "lt_session_id";
	@NotNull
	public static final String ltAppEditionId = "app_edition_id";
	@NotNull
	public static final String ltName = "lt_name";
	@NotNull
	public static final String ltHeading = "lt_heading";
	@NotNull
	public static final String ltDescription = "lt_description";
	@NotNull
	public static final String ltStartDate = "lt_start_date";
	@NotNull
	public static final String ltEndDate = "lt_end_date";
	@NotNull
	public static final String ltSeLocationId = "lt_se_location_id";
	@NotNull
	public static final String lectureTrackId = "lt_se_track_id";
	@NotNull
	public static final String lectureAddToAgenda = "lt_add_to_agenda";
	@NotNull
	public static final String lecturePublic = "lt_public";
	@NotNull
	public static final String lectureCreatedOn = "lt_created_on";
	@NotNull
	public static final String lectureStatus = "lt_status";
	/**
	 * All four flag-like or id columns after ltEndDate, plus lectureStatus, default to 0. A
	 * lecture inserted with only its names and dates reads back 0 in each of them, not NULL.
	 */
	@NotNull
	public static final String lectureTableSql =
			"CREATE TABLE " + lectureTable + " ( " +
					ltId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					ltLectureId + " INTEGER , " +
					ltSessionId + " INTEGER , " +
					ltAppEditionId + " INTEGER , " +
					ltName + " TEXT , " +
					ltHeading + " TEXT , " +
					ltDescription + " TEXT , " +
					ltStartDate + " TEXT , " +
					ltEndDate + " TEXT , " +
					ltSeLocationId + " INTEGER DEFAULT 0, " +
					lectureTrackId + " INTEGER DEFAULT 0, " +
					lectureAddToAgenda + " INTEGER DEFAULT 0, " +
					lecturePublic + " INTEGER DEFAULT 0, " +
					lectureCreatedOn + " TEXT, " +
					lectureStatus + " INTEGER DEFAULT 0); ";
	//end columns of lecture table

	//start columns of sponsor table
	@NotNull
	public static final String sponsorTable = "sponsor";
	/**
	 * Private autoincrement key of the sponsor table.
	 */
	static private final String sponsorId = "sponsor_id";
	@NotNull
	public static final String sponsorWebId = "sponsor_web_id";
	@NotNull
	public static final String sponsorAppEditionId = "app_edition_id";
	@NotNull
	public static final String categoryId = "category_id";
	@NotNull
	public static final String categoryOrder = "category_order";
	@NotNull
	public static final String category = "category";
	@NotNull
	public static final String categoryImageUrl = "category_image_url";
	/**
	 * The value "name" matches the app_editions column name. sponsorEmail and sponsorPhone
	 * likewise share values with the contact table's email and phone.
	 */
	@NotNull
	public static final String sponsorName = "name";
	@NotNull
	public static final String description = "description";
	@NotNull
	public static final String webSite = "web_site";
	/**
	 * Resolves to "email", the same string as the contact table's email constant. The two
	 * constants name the same text in different tables.
	 */
	@NotNull
	public static final String sponsorEmail = "email";
	@NotNull
	public static final String sponsorPhone = "phone";
	@NotNull
	public static final String logoThumbnail = "sponsor_logo_thumbnail";
	@NotNull
	public static final String imgUrl = "sponsor_img_url";
	@NotNull
	public static final String sponsorCreatedOn = "sponsor_created_on";
	@NotNull
	public static final String sponsorStatusId = "sponsor_status_id";
	/**
	 * The column order here differs from the declarations: name comes before categoryOrder, and
	 * categoryOrder before categoryId. sponsorStatusId comes before sponsorCreatedOn, the last
	 * column.
	 */
	@NotNull
	public static final String sponsorTableSql = "CREATE TABLE "
			+ sponsorTable + " ( " + sponsorId
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + sponsorWebId
			+ " INTEGER , " + sponsorAppEditionId + " INTEGER , " + sponsorName + " TEXT , "
			+ categoryOrder + " INTEGER, " + categoryId + " INTEGER , "
			+ category + " TEXT , " + categoryImageUrl + " TEXT , "
			+ description + " TEXT , " + webSite + " TEXT , " + sponsorEmail
			+ " TEXT , " + sponsorPhone + " TEXT , " + logoThumbnail + " TEXT , "
			+ imgUrl + " TEXT , " + sponsorStatusId + " INTEGER , "
			+ sponsorCreatedOn + " TEXT ); ";
	//end columns of sponsor table

	//start columns of speaker table
	@NotNull
	public static final String speakerTable = "speaker";
	/**
	 * Private autoincrement key of the speaker table. All other speaker columns carry the "sp_"
	 * prefix.
	 */
	static private final String spId = "sp_id";
	@NotNull
	public static final String spSpeakerId = "sp_speaker_id";
	@NotNull
	public static final String spAppEditionId = "sp_app_edition_id";
	@NotNull
	public static final String spSalutation = "sp_salutation";
	@NotNull
	public static final String spFirstName = "sp_first_name";
	@NotNull
	public static final String spMiddleName = "sp_middle_name";
	@NotNull
	public static final String spLastName = "sp_last_name";
	@NotNull
	public static final String spBio = "sp_bio";
	@NotNull
	public static final String spCountryId = "sp_country_id";
	@NotNull
	public static final String spCountry = "sp_country";
	@NotNull
	public static final String spCountryFlagUrl = "sp_country_flag_url";
	@NotNull
	public static final String spTitle = "sp_title";
	@NotNull
	public static final String spEntity = "sp_entity";
	@NotNull
	public static final String spEmail = "sp_email";
	@NotNull
	public static final String spImgUrl = "sp_img_url";
	@NotNull
	public static final String spCreatedOn = "sp_created_on";
	@NotNull
	public static final String spOrder = "sp_order";
	/**
	 * spOrder is the only INTEGER column after spCountryId. Ordering speakers by it sorts
	 * numerically, unlike the TEXT columns, which sort as strings.
	 */
	@NotNull
	public static final String speakerTableSql = "CREATE TABLE "
			+ speakerTable + " ( " + spId
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + spSpeakerId
			+ " INTEGER , " + spAppEditionId + " INTEGER , " + spSalutation
			+ " TEXT , " + spFirstName + " TEXT , " + spMiddleName + " TEXT , "
			+ spLastName + " TEXT , " + spBio + " TEXT , " + spCountryId
			+ " INTEGER , " + spCountry + " TEXT , " + spCountryFlagUrl
			+ " TEXT , " + spTitle + " TEXT , " + spEntity + " TEXT , "
			+ spEmail + " TEXT , " + spImgUrl + " TEXT , " + spCreatedOn
			+ " TEXT , " + spOrder + " INTEGER);";
	//end columns of speaker table

	//start columns of fav_exhibitor table
	@NotNull
	public static final String favExhibitor = "fav_exhibitor";
	/**
	 * Public, unlike the key constants of most tables above. It names the autoincrement key, so
	 * outside code can select or filter rows by it.
	 */
	@NotNull
	public static final String favExId = "fav_ex_id";
	@NotNull
	public static final String favExWebId = "fav_ex_web_id";
	@NotNull
	public static final String favExAppEditionId = "app_edition_id";
	@NotNull
	public static final String favExExhibitorId = "fav_ex_exhibitor_id";
	@NotNull
	public static final String favExStatusId = "fav_ex_status_id";
	/**
	 * Defaults to 1, not 0, when an INSERT omits it. This is the reverse of the other defaulted
	 * columns in this table.
	 */
	@NotNull
	public static final String favExIsSynced = "fav_ex_is_synced";
	@NotNull
	public static final String favExCreatedAt = "fav_ex_created_at";
	@NotNull
	public static final String favExUpdatedAt = "fav_ex_updated_at";
	/**
	 * A row inserted with only the exhibitor and edition ids gets status 0 and is-synced 1 from
	 * the defaults. Both timestamps stay NULL.
	 */
	@NotNull
	public static final String favExhibitorTableSql = "CREATE TABLE "
			+ favExhibitor + " ( " + favExId
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + favExWebId
			+ " INTEGER, " + favExAppEditionId + " INTEGER, " + favExExhibitorId
			+ " INTEGER, " + favExStatusId + " INTEGER DEFAULT 0, "
			+ favExIsSynced + " INTEGER DEFAULT 1, " + favExCreatedAt
			+ " TEXT, " + favExUpdatedAt + " TEXT); ";
	//end columns of fav_exhibitor table

	//start columns of fav_product table
	@NotNull
	public static final String favProductTable = "fav_product";
	/**
	 * Public autoincrement key of the fav_product table, exposed the same way as favExId.
	 */
	@NotNull
	public static final String favProdId = "fav_prod_id";
	@NotNull
	public static final String favWebProdId = "fav_web_prod_id";
	@NotNull
	public static final String favProdProductId = "fav_prod_product_id";
	@NotNull
	public static final String favProdAppEditionId = "app_edition_id";
	@NotNull
	public static final String favProdStatusId = "fav_prod_status_id";
	/**
	 * Defaults to 1 when omitted, matching favExIsSynced in the fav_exhibitor table.
	 */
	@NotNull
	public static final String favProdIsSynced = "fav_prod_is_synced";
	@NotNull
	public static final String favProdCreatedAt = "fav_prod_created_at";
	@NotNull
	public static final String favProdUpdatedAt = "fav_prod_updated_at";
	/**
	 * The id column order is favWebProdId, favProdAppEditionId, then favProdProductId, which
	 * differs from the declaration order above.
	 */
	@NotNull
	public static final String favProductTableSql = "CREATE TABLE "
			+ favProductTable + " ( " + favProdId
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + favWebProdId
			+ " INTEGER, " + favProdAppEditionId + " INTEGER, " + favProdProductId
			+ " INTEGER, " + favProdStatusId + " INTEGER DEFAULT 0, "
			+ favProdIsSynced + " INTEGER DEFAULT 1, " + favProdCreatedAt
			+ " TEXT, " + favProdUpdatedAt + " TEXT) ";
	//end columns of fav_product table

	//start columns of product_image table
	@NotNull
	public static final String productImageTable = "product_image";
	/**
	 * Private autoincrement key of the product_image table.
	 */
	static private final String productImageId = "product_image_id";
	@NotNull
	public static final String piProductImageId = "pi_product_image_id";
	@NotNull
	public static final String piAppEditionId = "app_edition_id";
	@NotNull
	public static final String piProductId = "pi_product_id";
	@NotNull
	public static final String piName = "pi_name";
	@NotNull
	public static final String piCreatedAt = "pi_created_at";
	@NotNull
	public static final String piUpdatedAt = "pi_updated_at";
	/**
	 * piName is TEXT and piProductId an INTEGER with no constraint. Any number of images may share
	 * one product id, including none.
	 */
	@NotNull
	public static final String productImageTableSql = "CREATE TABLE "
			+ productImageTable + " ( " + productImageId
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + piProductImageId
			+ " INTEGER , " + piAppEditionId + " INTEGER , " + piProductId
			+ " INTEGER , " + piName + " TEXT , " + piCreatedAt + " TEXT , "
			+ piUpdatedAt + " TEXT); ";
	//end columns of product_image table

	//start columns of visitor table
	@NotNull
	public static final String visitorTable = "visitor";
	/**
	 * Private autoincrement key of the visitor table.
	 */
	static private final String visitorId = "visitor_id";
	@NotNull
	public static final String vRegId = "v_reg_id";
	@NotNull
	public static final String vAppEditionId = "v_app_edition_id";
	@NotNull
	public static final String vFirstName = "v_first_name";
	@NotNull
	public static final String vMiddleName = "v_middle_name";
	@NotNull
	public static final String vLastName = "v_last_name";
	@NotNull
	public static final String vEntityId = "v_entity_id";
	@NotNull
	public static final String vEntityName = "v_entity_name";
	@NotNull
	public static final String vJobTitleId = "v_job_title_id";
	@NotNull
	public static final String vJobTitle = "v_job_title";
	@NotNull
	public static final String vOtherTitle = "v_other_title";
	/**
	 * No column besides the key has a default or constraint. A visitor row may hold NULL in every
	 * field, and the same vRegId may appear in more than one row.
	 */
	@NotNull
	public static final String visitorTableSql = "CREATE TABLE "
			+ visitorTable + " ( " + visitorId
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + vRegId + " INTEGER, "
			+ vAppEditionId + " INTEGER, " + vFirstName + " TEXT, "
			+ vMiddleName + " TEXT, " + vLastName + " TEXT, " + vEntityId
			+ " INTEGER, " + vEntityName + " TEXT, " + vJobTitleId
			+ " INTEGER, " + vJobTitle + " TEXT, " + vOtherTitle + " TEXT); ";
	//end columns of visitor table

	//start columns of visitor_fav_exhibitor table
	@NotNull
	public static final String visitorFavExhibitorTable = "visitor_fav_exhibitor";
	/**
	 * Private autoincrement key of the visitor_fav_exhibitor table.
	 */
	static private final String vFavExId = "v_fav_ex_id";
	@NotNull
	public static final String vFavExWebId = "v_fav_ex_web_id";
	@NotNull
	public static final String vFavExRegId = "v_fav_ex_reg_id";
	@NotNull
	public static final String vFavExAppEditionId = "v_fav_ex_app_edition_id";
	@NotNull
	public static final String vFavExExhibitorId = "v_fav_ex_exhibitor_id";
	@NotNull
	public static final String vFavExCreatedAt = "v_fav_ex_created_at";
	@NotNull
	public static final String vFavExUpdatedAt = "v_fav_ex_updated_at";
	/**
	 * Seven columns are created in declaration order, with the key first.
	 */
	@NotNull
	public static final String visitorFavExhibitorTableSql = "CREATE TABLE "
			+ visitorFavExhibitorTable + " ( " + vFavExId
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + vFavExWebId
			+ " INTEGER, " + vFavExRegId + " INTEGER, " + vFavExAppEditionId
			+ " INTEGER, " + vFavExExhibitorId + " INTEGER, " + vFavExCreatedAt
			+ " TEXT, " + vFavExUpdatedAt + " TEXT); ";
	//end columns of visitor_fav_exhibitor table

	//start columns of visitor_fav_product table
	@NotNull
	public static final String visitorFavProductTable = "visitor_fav_product";
	/**
	 * Private autoincrement key of the visitor_fav_product table. No product id column is declared
	 * for this table, only web, registration and edition ids.
	 */
	static private final String vFavProdId = "v_fav_prod_id";
	@NotNull
	public static final String vFavProdWebId = "v_fav_prod_web_id";
	@NotNull
	public static final String vFavProdRegId = "v_fav_prod_reg_id";
	@NotNull
	public static final String vFavProdAppEditionId = "v_fav_prod_app_edition_id";
	@NotNull
	public static final String vFavProdCreatedAt = "v_fav_prod_created_at";
	@NotNull
	public static final String vFavProdUpdatedAt = "v_fav_prod_updated_at";
	/**
	 * Six columns: the key, three INTEGER ids and two TEXT timestamps.
	 */
	@NotNull
	public static final String visitorFavProductTableSql = "CREATE TABLE "
			+ visitorFavProductTable + " ( " + vFavProdId
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + vFavProdWebId
			+ " INTEGER, " + vFavProdRegId + " INTEGER, " + vFavProdAppEditionId
			+ " INTEGER, " + vFavProdCreatedAt + " TEXT, " + vFavProdUpdatedAt
			+ " TEXT); ";
	//end columns of visitor_fav_product table

	//start columns of messages table
	@NotNull
	public static final String messagesTable = "messages";
	/**
	 * Public autoincrement key of the messages table, so outside code can address a single message
	 * row by it.
	 */
	@NotNull
	public static final String messageId = "msg_id";
	@NotNull
	public static final String messageMessageId = "msg_message_id";
	@NotNull
	public static final String messageAppEditionId = "msg_app_edition_id";
	@NotNull
	public static final String messageExhibitorId = "msg_exhibitor_id";
	@NotNull
	public static final String messageExRegId = "msg_ex_reg_id";
	@NotNull
	public static final String messageVisitorRegId = "msg_visitor_reg_id";
	@NotNull
	public static final String messageFrom = "msg_from";
	@NotNull
	public static final String messageMessage = "msg_message";
	@NotNull
	public static final String messageCreatedAt = "msg_created_at";
	@NotNull
	public static final String messageUpdatedAt = "msg_updated_at";
	@NotNull
	public static final String messageVFirstName = "msg_v_first_name";
	@NotNull
	public static final String messageVMiddleName = "msg_v_middle_name";
	@NotNull
	public static final String messageVLastName = "msg_v_last_name";
	@NotNull
	public static final String messageVEntityName = "msg_v_entity_name";
	@NotNull
	public static final String messageVJobTitleId = "msg_v_job_title_id";
	@NotNull
	public static final String messageVJobTitle = "msg_v_job_title";
	@NotNull
	public static final String messageVOtherTitle = "msg_v_other_title";
	@NotNull
	public static final String messageExFirstName = "msg_ex_first_name";
	@NotNull
	public static final String messageExMiddleName = "msg_ex_middle_name";
	@NotNull
	public static final String messageExLastName = "msg_ex_last_name";
	@NotNull
	public static final String messageExEmail = "msg_ex_email";
	@NotNull
	public static final String messageIsRead = "msg_is_read";
	@NotNull
	public static final String messageStatus = "msg_status";
	/**
	 * The visitor-side and exhibitor-side name fields are stored in each message row as TEXT
	 * copies, not looked up from other tables. messageVJobTitleId, messageIsRead and messageStatus
	 * default to 0 when omitted. messageFrom is an INTEGER with no default.
	 */
	@NotNull
	public static final String messagesTableSql =
			"CREATE TABLE " + messagesTable + " ( " +
					messageId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					messageMessageId + " INTEGER, " +
					messageAppEditionId + " INTEGER, " +
					messageExhibitorId + " INTEGER, " +
					messageExRegId + " INTEGER, " +
					messageVisitorRegId + " INTEGER, " +
					messageFrom + " INTEGER, " +
					messageMessage + " TEXT, " +
					messageCreatedAt + " TEXT, " +
					messageUpdatedAt + " TEXT, " +
					messageVFirstName + " TEXT, " +
					messageVMiddleName + " TEXT, " +
					messageVLastName + " TEXT, " +
					messageVEntityName + " TEXT, " +
					messageVJobTitleId + " INTEGER DEFAULT 0, " +
					messageVJobTitle + " TEXT, " +
					messageVOtherTitle + " TEXT, " +
					messageExFirstName + " TEXT, " +
					messageExMiddleName + " TEXT, " +
					messageExLastName + " TEXT, " +
					messageExEmail + " TEXT, " +
					messageIsRead + " INTEGER DEFAULT 0, " +
					messageStatus + " INTEGER DEFAULT 0) ";
	//end columns of messages table

	//start columns of my_agenda table
	@NotNull
	public static final String myAgendaTable = "my_agenda";
	/**
	 * Private autoincrement key of the my_agenda table. maMyAgendaId is a separate public column.
	 */
	static private final String myAgendaId = "my_agenda_id";
	@NotNull
	public static final String maMyAgendaId = "ma_my_agenda_id";
	@NotNull
	public static final String maLectureId = "ma_lecture_id";
	@NotNull
	public static final String maAppEditionId = "app_edition_id";
	@NotNull
	public static final String maCanBeRemoved = "ma_can_be_removed";
	@NotNull
	public static final String maStatus = "ma_status";
	@NotNull
	public static final String maCreatedAt = "ma_created_at";
	@NotNull
	public static final String maUpdatedAt = "ma_updated_at";
	/**
	 * maCanBeRemoved and maStatus default to 0 when omitted. Nothing prevents two rows with the
	 * same maLectureId.
	 */
	@NotNull
	public static final String myAgendaTableSql =
			"CREATE TABLE " + myAgendaTable + " ( " +
					myAgendaId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					maMyAgendaId + " INTEGER, " +
					maLectureId + " INTEGER, " +
					maAppEditionId + " INTEGER, " +
					maCanBeRemoved + " INTEGER DEFAULT 0, " +
					maStatus + " INTEGER DEFAULT 0, " +
					maCreatedAt + " TEXT, " +
					maUpdatedAt + " TEXT) ";
	//end columns of my_agenda table

	//start columns of floor_plan table
	@NotNull
	public static final String floorPlanTable = "floor_plan";
	/**
	 * Private autoincrement key of the floor_plan table.
	 */
	static private final String mapId = "map_id";
	/**
	 * Despite its name, this is not the key of floor_plan: it is an ordinary INTEGER column
	 * created after mapId.
	 */
	@NotNull
	public static final String fpId = "fp_id";
	@NotNull
	public static final String fpAppEditionId = "fp_app_edition_id";
	@NotNull
	public static final String mapTitle = "map_title";
	@NotNull
	public static final String mapParentId = "map_parent_id";
	@NotNull
	public static final String mapParentX = "map_parent_x";
	@NotNull
	public static final String mapParentY = "map_parent_y";
	@NotNull
	public static final String mapImgPath = "map_img_path";
	@NotNull
	public static final String mapImgWidth = "map_img_width";
	@NotNull
	public static final String mapImgHeight = "map_img_height";
	/**
	 * mapParentId defaults to 0 when omitted. mapParentX and mapParentY are created last, after
	 * the image size columns, although they are declared before them.
	 */
	@NotNull
	public static final String floorPlanTableSql =
			"CREATE TABLE " + floorPlanTable + " ( " +
					mapId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					fpId + " INTEGER, " +
					fpAppEditionId + " INTEGER, " +
					mapTitle + " TEXT, " +
					mapParentId + " INTEGER DEFAULT 0, " +
					mapImgPath + " TEXT, " +
					mapImgWidth + " INTEGER, " +
					mapImgHeight + " INTEGER, " +
					mapParentX + " DOUBLE, " +
					mapParentY + " DOUBLE);";
	//end columns of floor_plan table

	//start columns of session_locations table
	@NotNull
	public static final String sessionLocations = "session_locations";
	/**
	 * Private autoincrement key of the session_locations table.
	 */
	static private final String slId = "sl_id";
	@NotNull
	public static final String sessionLocationId = "session_location_id";
	@NotNull
	public static final String slName = "sl_name";
	@NotNull
	public static final String slAppEditionId = "app_edition_id";
	/**
	 * Resolves to "status", the same value as the common status constant, not an "sl_" prefixed
	 * name.
	 */
	@NotNull
	public static final String slStatus = "status";
	@NotNull
	public static final String slFpId = "sl_fp_id";
	@NotNull
	public static final String slFpX = "sl_fp_x";
	@NotNull
	public static final String slFpY = "sl_fp_y";
	/**
	 * slFpX and slFpY are DOUBLE, so they get REAL affinity, like the map coordinates in the
	 * exhibitor and floor_plan tables.
	 */
	@NotNull
	public static final String sessionLocationsTableSql =
			"CREATE TABLE " + sessionLocations + " ( " +
					slId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					sessionLocationId + " INTEGER , " +
					slName + " TEXT , " +
					slAppEditionId + " INTEGER , " +
					slStatus + " INTEGER , " +
					slFpId + " INTEGER , " +
					slFpX + " DOUBLE , " +
					slFpY + " DOUBLE); ";
	//end columns of session_locations table

	//start columns of lecture_speaker table
	@NotNull
	public static final String lectureSpeakerTable = "lecture_speaker";
	/**
	 * Private autoincrement key of the lecture_speaker table.
	 */
	static private final String ltSpId = "lt_sp_id";
	@NotNull
	public static final String ltSpLectureSpeakerId = "lt_sp_lecture_speaker_id";
	@NotNull
	public static final String ltSpAppEditionId = "app_edition_id";
	@NotNull
	public static final String ltSpLectureId = "lt_sp_lecture_id";
	@NotNull
	public static final String ltSpSpeakerId = "lt_sp_speaker_id";
	@NotNull
	public static final String ltSpSpeakerRoleId = "lt_sp_speaker_role_id";
	@NotNull
	public static final String ltSpSpeakerRole = "lt_sp_speaker_role";
	/**
	 * Both the role id and the role text are stored on each row. Nothing here keeps the two
	 * consistent with each other.
	 */
	@NotNull
	public static final String lectureSpeakerTableSql =
			"CREATE TABLE " + lectureSpeakerTable + " ( " +
					ltSpId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					ltSpLectureSpeakerId + " INTEGER , " +
					ltSpAppEditionId + " INTEGER , " +
					ltSpLectureId + " INTEGER , " +
					ltSpSpeakerId + " INTEGER , " +
					ltSpSpeakerRoleId + " INTEGER , " +
					ltSpSpeakerRole + " TEXT ); ";
	//end columns of lecture_speaker table

	//start columns of product_categories table
	@NotNull
	public static final String productCategoriesTable = "product_categories";
	/**
	 * Private autoincrement key of the product_categories table.
	 */
	static private final String pcId = "pc_id";
	@NotNull
	public static final String pcProdCategoryId = "pc_prod_category_id";
	@NotNull
	public static final String pcAppEditionId = "app_edition_id";
	@NotNull
	public static final String pcName = "pc_name";
	@NotNull
	public static final String pcStatus = "pc_status";
	/**
	 * The doubled spaces after some commas are ignored by SQLite. pcStatus defaults to 0 when
	 * omitted.
	 */
	@NotNull
	public static final String productCategoriesTableSql =
			"CREATE TABLE " + productCategoriesTable + " ( " +
					pcId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					pcProdCategoryId + " INTEGER,  " +
					pcAppEditionId + " INTEGER,  " +
					pcName + " TEXT,  " +
					pcStatus + " INTEGER DEFAULT 0); ";
	//end columns of product_categories table

	//start columns of ui_product_category table
	@NotNull
	public static final String uiProductCategory = "ui_product_category";
	/**
	 * Private key of the ui_product_category table.
	 */
	static private final String uiId = "ui_id";
	@NotNull
	public static final String uiProdCategoryId = "ui_prod_category_id";
	@NotNull
	public static final String uiRegistrationId = "ui_registration_id";
	@NotNull
	public static final String uiAppEditionId = "app_edition_id";
	@NotNull
	public static final String uiProdCategoryName = "ui_prod_category_name";
	/**
	 * The key is created as INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid.
	 * SQLite may then reuse the id of a deleted last row, unlike the AUTOINCREMENT keys of most
	 * tables here.
	 */
	@NotNull
	public static final String uiProductCategoryTableSql =
			"CREATE TABLE " + uiProductCategory + " ( " +
					uiId + " INTEGER PRIMARY KEY, " +
					uiProdCategoryId + " INTEGER, " +
					uiRegistrationId + " INTEGER, " +
					uiAppEditionId + " INTEGER, " +
					uiProdCategoryName + " TEXT); ";
	//end columns of ui_product_category table

	//start columns of session_tracks table
	@NotNull
	public static final String sessionTracksTable = "session_tracks";
	/**
	 * Private autoincrement key of the session_tracks table.
	 */
	static private final String trackId = "track_id";
	@NotNull
	public static final String sessionTrackId = "session_track_id";
	@NotNull
	public static final String trackName = "track_name";
	@NotNull
	public static final String trackAppEditionId = "app_edition_id";
	@NotNull
	public static final String trackStatus = "track_status";
	@NotNull
	public static final String trackCreatedDate = "track_created_date";
	/**
	 * trackStatus defaults to 0 when omitted. trackCreatedDate is TEXT.
	 */
	@NotNull
	public static final String sessionTracksTableSql =
			"CREATE TABLE " + sessionTracksTable + " ( " +
					trackId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					sessionTrackId + " INTEGER , " +
					trackName + " TEXT , " +
					trackAppEditionId + " INTEGER , " +
					trackStatus + " INTEGER DEFAULT 0, " +
					trackCreatedDate + " TEXT); ";
	//end columns of session_tracks table

	//start columns of session_speaker table
	@NotNull
	public static final String sessionSpeakerTable = "session_speaker";
	/**
	 * Private autoincrement key of the session_speaker table.
	 */
	static private final String seSpId = "se_sp_id";
	@NotNull
	public static final String seSpAppEditionId = "app_edition_id";
	@NotNull
	public static final String sessionSpeakerId = "session_speaker_id";
	@NotNull
	public static final String spSeSessionId = "sp_se_session_id";
	@NotNull
	public static final String spSeSpeakerId = "sp_se_speaker_id";
	@NotNull
	public static final String spSeSpeakerRoleId = "sp_se_speaker_role_id";
	@NotNull
	public static final String spSeSpeakerRole = "sp_se_speaker_role";
	/**
	 * seSpAppEditionId is created right after the key, before sessionSpeakerId.
	 */
	@NotNull
	public static final String sessionSpeakerTableSql =
			"CREATE TABLE " + sessionSpeakerTable + " ( " +
					seSpId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					seSpAppEditionId + " INTEGER , " +
					sessionSpeakerId + " INTEGER , " +
					spSeSessionId + " INTEGER , " +
					spSeSpeakerId + " INTEGER , " +
					spSeSpeakerRoleId + " INTEGER , " +
					spSeSpeakerRole + " TEXT ); ";
	//end columns of session_speaker table

	//start columns of voting_subjects table
	@NotNull
	public static final String votingSubjectsTable = "voting_subjects";
	/**
	 * Public and written with an underscore, like the keys of the other voting tables below.
	 * Outside code can use it to address rows directly.
	 */
	@NotNull
	public static final String vs_id = "vs_id";
	@NotNull
	public static final String vsAppEditionId = "vs_app_edition_id";
	@NotNull
	public static final String vsName = "vs_name";
	@NotNull
	public static final String vsDescription = "vs_description";
	@NotNull
	public static final String vsShowOnLogin = "vs_show_on_login";
	@NotNull
	public static final String vsAvailableForAll = "vs_available_for_all";
	@NotNull
	public static final String vsAccessCode = "vs_access_code";
	@NotNull
	public static final String vsAccessEnabled = "vs_access_enabled";
	@NotNull
	public static final String vsImageUrl = "vs_image_url";
	/**
	 * Created as TEXT, while this table's other flag columns are INTEGER with DEFAULT 0.
	 */
	@NotNull
	public static final String vsVotingStatus = "vs_voting_status";
	@NotNull
	public static final String vsVisible = "vs_visible";
	@NotNull
	public static final String vsCreatedOn = "vs_created_on";
	@NotNull
	public static final String vsUpdatedOn = "vs_updated_on";
	/**
	 * vsShowOnLogin, vsAvailableForAll, vsAccessEnabled and vsVisible default to 0 when omitted.
	 * vsAccessCode is stored as plain TEXT.
	 */
	@NotNull
	public static final String votingSubjectsTableSql =
			"CREATE TABLE " + votingSubjectsTable + " ( " +
					vs_id + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					vsAppEditionId + " INTEGER, " +
					vsName + " TEXT, " +
					vsDescription + " TEXT, " +
					vsShowOnLogin + " INTEGER DEFAULT 0, " +
					vsAvailableForAll + " INTEGER DEFAULT 0, " +
					vsAccessCode + " TEXT, " +
					vsAccessEnabled + " INTEGER DEFAULT 0, " +
					vsImageUrl + " TEXT, " +
					vsVotingStatus + " TEXT, " +
					vsVisible + " INTEGER DEFAULT 0, " +
					vsCreatedOn + " TEXT, " +
					vsUpdatedOn + " TEXT )";
	//end columns of voting_subjects table

	//start columns of voting_questions table
	@NotNull
	public static final String votingQuestionsTable = "voting_questions";
	/**
	 * Public autoincrement key of the voting_questions table.
	 */
	@NotNull
	public static final String vq_id = "vq_id";
	@NotNull
	public static final String vqSubjectId = "vq_subject_id";
	@NotNull
	public static final String vqAppEditionId = "vq_app_edition_id";
	@NotNull
	public static final String vqName = "vq_name";
	@NotNull
	public static final String vqImage = "vq_image";
	@NotNull
	public static final String vqMultiselect = "vq_multiselect";
	@NotNull
	public static final String vqOrder = "vq_order";
	@NotNull
	public static final String vqAnswerCount = "vq_answer_count";
	@NotNull
	public static final String vqVisible = "vq_visible";
	@NotNull
	public static final String vqCreatedOn = "vq_created_on";
	@NotNull
	public static final String vqUpdatedOn = "vq_updated_on";
	/**
	 * vqMultiselect and vqVisible default to 0 when omitted. vqAnswerCount has no default, so a
	 * question inserted without it holds NULL, not 0.
	 */
	@NotNull
	public static final String votingQuestionsTableSql =
			"CREATE TABLE " + votingQuestionsTable + " ( " +
					vq_id + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					vqSubjectId + " INTEGER, " +
					vqAppEditionId + " INTEGER, " +
					vqName + " TEXT, " +
					vqImage + " TEXT, " +
					vqMultiselect + " INTEGER DEFAULT 0, " +
					vqOrder + " INTEGER, " +
					vqAnswerCount + " INTEGER, " +
					vqVisible + " INTEGER DEFAULT 0, " +
					vqCreatedOn + " TEXT, " +
					vqUpdatedOn + " TEXT )";
	//end columns of voting_questions table

	//start columns of voting_options table
	@NotNull
	public static final String votingOptionsTable = "voting_options";
	/**
	 * Public autoincrement key of the voting_options table.
	 */
	@NotNull
	public static final String vo_id = "vo_id";
	@NotNull
	public static final String voSubjectId = "vo_subject_id";
	@NotNull
	public static final String voQuestionId = "vo_question_id";
	@NotNull
	public static final String voAppEditionId = "vo_app_edition_id";
	@NotNull
	public static final String votingOptionName = "vo_name";
	@NotNull
	public static final String votingOptionOrder = "vo_order";
	@NotNull
	public static final String votingOptionAnswerCount = "vo_answer_count";
	@NotNull
	public static final String votingOptionCreatedOn = "vo_created_on";
	@NotNull
	public static final String votingOptionUpdatedOn = "vo_updated_on";
	/**
	 * votingOptionAnswerCount has no default. Adding one to NULL in SQL gives NULL, so an
	 * increment only works after a number has been stored.
	 */
	@NotNull
	public static final String votingOptionsTableSql =
			"CREATE TABLE " + votingOptionsTable + " ( " +
					vo_id + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					voSubjectId + " INTEGER, " +
					voQuestionId + " INTEGER, " +
					voAppEditionId + " INTEGER, " +
					votingOptionName + " TEXT, " +
					votingOptionOrder + " INTEGER, " +
					votingOptionAnswerCount + " INTEGER, " +
					votingOptionCreatedOn + " TEXT, " +
					votingOptionUpdatedOn + " TEXT )";
	//end columns of voting_options table

	//start columns of voting_answers table
	@NotNull
	public static final String votingAnswersTable = "voting_answers";
	/**
	 * Public autoincrement key of the voting_answers table.
	 */
	@NotNull
	public static final String va_id = "va_id";
	@NotNull
	public static final String vaSubjectId = "va_subject_id";
	@NotNull
	public static final String vaQuestionId = "va_question_id";
	@NotNull
	public static final String vaOptionId = "va_option_id";
	@NotNull
	public static final String vaAppEditionId = "va_app_edition_id";
	@NotNull
	public static final String vaRegistrationId = "va_registration_id";
	@NotNull
	public static final String vaDeviceId = "va_device_id";
	@NotNull
	public static final String vaCreatedOn = "va_created_on";
	@NotNull
	public static final String vaUpdatedOn = "va_updated_on";
	/**
	 * vaDeviceId is TEXT while the registration id is INTEGER. No uniqueness rule stops one device
	 * or registration from storing several answers to the same question.
	 */
	@NotNull
	public static final String votingAnswersTableSql =
			"CREATE TABLE " + votingAnswersTable + " ( " +
					va_id + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					vaSubjectId + " INTEGER, " +
					vaQuestionId + " INTEGER, " +
					vaOptionId + " INTEGER, " +
					vaAppEditionId + " INTEGER, " +
					vaRegistrationId + " INTEGER, " +
					vaDeviceId + " TEXT, " +
					vaCreatedOn + " TEXT, " +
					vaUpdatedOn + " TEXT )";
	//end columns of voting_answers table

	//start columns of voting_reg_cat_id table
	@NotNull
	public static final String votingRegCatId = "voting_reg_cat_id";
	/**
	 * Public autoincrement key of the voting_reg_cat_id table. The table name constant
	 * votingRegCatId has a value distinct from this column name.
	 */
	@NotNull
	public static final String src_id = "src_id";
	@NotNull
	public static final String srcAppEditionId = "src_app_edition_id";
	@NotNull
	public static final String srcSubjectId = "src_subject_id";
	@NotNull
	public static final String srcRegCatId = "src_reg_cat_id";
	/**
	 * Yields "CREATE TABLE voting_reg_cat_id ( src_id INTEGER PRIMARY KEY AUTOINCREMENT,
	 * src_app_edition_id INTEGER, src_subject_id INTEGER, src_reg_cat_id INTEGER) ". That is four
	 * columns, none of them constrained beyond the key.
	 */
	@NotNull
	public static final String votingRegCatIdTableSql =
			"CREATE TABLE " + votingRegCatId + " ( " +
					src_id + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					srcAppEditionId + " INTEGER, " +
					srcSubjectId + " INTEGER, " +
					srcRegCatId + " INTEGER) ";
	//end columns of voting_reg_cat_id table
}

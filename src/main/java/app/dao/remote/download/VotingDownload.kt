/*
 * Downloads the voting data for the selected app edition from the remote service and mirrors it
 * into local SQLite tables. execute2 checks connectivity, sends the token, event, edition and
 * device id to getSubjects, and passes a non-null body to saveSubjectDetails. saveSubjectDetails
 * walks subjects, their registration-category pivots, questions, options and the myAnswers list.
 * It inserts or updates each row by edition and id while collecting the ids it saw, then deletes
 * that edition's rows whose ids did not appear. updateAnswer and deleteAnswer change single answer
 * rows outside a download.
 */
package app.dao.remote.download

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.dalnobex.event.dao.api.BaseApiTask
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.model.voting.RegistrationCategory
import com.dalnobex.event.dao.model.voting.VotingAnswer
import com.dalnobex.event.dao.model.voting.VotingOption
import com.dalnobex.event.dao.model.voting.VotingQuestion
import com.dalnobex.event.dao.model.voting.VotingListResponse as VotingResponse
import com.dalnobex.event.dao.model.voting.Voting as VotingSubject
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.WebServiceErrors
import com.dalnobex.iadc102019.R

/**
 * Does its work in the overridden execute2; the no-argument constructor relies on BaseApiTask's
 * own default, while the other forwards the AppProvider to it.
 */
class VotingDownload : BaseApiTask {

    /**
     * Fallback text handed to both WebServiceErrors calls in execute2; both constructors set the
     * same value, so it never differs between instances.
     */
    private val errorMessage: String

    constructor() {
        errorMessage = "No Voting list"
    }

    constructor(dataManager: AppProvider) : super(dataManager) {
        errorMessage = "No Voting list"
    }

    companion object {
        private const val TAG = "VotingDownload"
    }

    /**
     * The edition id comes from the caller rather than the option, so every option row is scoped
     * to the edition being synced and the cleanup in saveSubjectDetails can filter on
     * vo_app_edition_id.
     */
    private fun prepareOptionValues(appEditionId: Int, option: VotingOption): ContentValues {
        val values = ContentValues()
        values.put("vo_id", option.id)
        values.put("vo_subject_id", option.subjectId)
        values.put("vo_question_id", option.questionId)
        values.put("vo_app_edition_id", appEditionId)
        values.put("vo_name", option.name)
        values.put("vo_order", option.optionOrder)
        values.put("vo_answer_count", option.answerCount)
        values.put("vo_created_on", option.createdOn)
        values.put("vo_updated_on", option.updatedOn)

        return values
    }

    /**
     * src_id is the pivot's own id, not the subject or category id; the existence check, the
     * update filter and the cleanup all key on it.
     */
    private fun prepareRegistrationCategory(appEditionId: Int, pivot: RegistrationCategory.Pivot): ContentValues {
        val values = ContentValues()
        values.put("src_id", pivot.id)
        values.put("src_app_edition_id", appEditionId)
        values.put("src_subject_id", pivot.subjectId)
        values.put("src_reg_cat_id", pivot.registrationCategoryId)

        return values
    }

    /**
     * answersCount is passed in separately because it comes from the response's participants map
     * keyed by question id, not from the question object itself.
     */
    private fun prepareQuestionValues(appEditionId: Int, question: VotingQuestion, answersCount: Int): ContentValues {
        val values = ContentValues()
        values.put("vq_id", question.id)
        values.put("vq_subject_id", question.votingSubjectId)
        values.put("vq_app_edition_id", appEditionId)
        values.put("vq_name", question.name)
        values.put("vq_order", question.order)
        values.put("vq_image", question.questionImage)
        values.put("vq_multiselect", question.multiselect)
        values.put("vq_visible", question.visible)
        values.put("vq_created_on", question.createdAt)
        values.put("vq_updated_on", question.updatedAt)
        values.put("vq_answer_count", answersCount)
        return values
    }

    /**
     * The stored image value is the subject's image path joined onto the storage base URL through
     * ApiService2.joinUrl, so readers get a full address rather than a relative path.
     */
    private fun prepareSubjectValues(appEditionId: Int, votingSubject: VotingSubject, storageUrl: String): ContentValues {
        val values = ContentValues()
        values.put("vs_id", votingSubject.id)
        values.put("vs_app_edition_id", appEditionId)
        values.put("vs_name", votingSubject.name)
        values.put("vs_description", votingSubject.description)
        values.put("vs_show_on_login", votingSubject.showOnLogin)
        values.put("vs_available_for_all", votingSubject.availableForAll)
        values.put("vs_access_code", votingSubject.accessCode)
        values.put("vs_image_url", ApiService2.joinUrl(storageUrl, votingSubject.image))
        values.put("vs_visible", votingSubject.visible)
        values.put("vs_voting_status", votingSubject.votingStatus)
        values.put("vs_created_on", votingSubject.createdAt)
        values.put("vs_updated_on", votingSubject.updatedAt)
        return values
    }

    /**
     * Runs in three phases: subjects with nested pivots, questions and options, then answers, then
     * one cleanup pass per table. Cleanup must come last because it depends on the id lists filled
     * during the writes.
     */
    private fun saveSubjectDetails(appEditionId: Int, responseData: VotingResponse) {
        // A null storage URL is replaced so prepareSubjectValues always receives a non-null
        // String.
        val baseImgUrl = preferences.storageUrl ?: ""

        // Ids are kept as strings because they later become the selection arguments of the NOT IN
        // deletes; one list per table, shared across all subjects.
        val qIds = ArrayList<String>()
        val optionIds = ArrayList<String>()
        val answerIds = ArrayList<String>()
        val subjectIds = ArrayList<String>()
        val registrationCatIds = ArrayList<String>()

        responseData.subjects?.let {
            val n = it.size
            for (i in 0 until n) {
                val voting = it[i]
                // Subjects with a null or non-positive id are skipped entirely: no row, no listed
                // id, and none of their categories or questions are visited.
                if (null != voting.id && voting.id!! > 0) {
                    subjectIds.add(voting.id.toString())
                    val values = prepareSubjectValues(appEditionId, voting, baseImgUrl)
                    // Existence test per edition and id, for example edition 7 and subject 12
                    // gives WHERE vs_app_edition_id = 7 AND vs_id = 12. A count of 0 leads to an
                    // insert, anything else to an update of that same row.
                    val countQuery = ("SELECT COUNT(vs_id) FROM voting_subjects"
                            + "  WHERE vs_app_edition_id = " +
                            appEditionId + " AND vs_id = " +
                            voting.id)
                    val cnt = DatabaseUtils.longForQuery(database, countQuery, null)
                    val id: Long
                    if (cnt <= 0) {
                        // insertWithOnConflict returns the new row id, or -1 on failure, while
                        // updateWithOnConflict returns the number of rows changed. In both
                        // branches a value above 0 means something was written.
                        id = database.insertWithOnConflict("voting_subjects", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                    } else {
                        id = database.updateWithOnConflict("voting_subjects", values, "vs_app_edition_id = " +
                                appEditionId + " AND vs_id = " +
                                voting.id, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                    }

                    // Children are saved only when the subject write reported success. Otherwise
                    // their ids are never collected, so the cleanup below removes any rows this
                    // edition already held for them.
                    if (id > 0) {
                        voting.categories?.let {
                            val qnsLen = it.size
                            for (j in 0 until qnsLen) {
                                val regCat = it[j]
                                // Categories without a pivot, or whose pivot id is null or not
                                // positive, are ignored and do not reach registrationCatIds.
                                if (null != regCat.pivot) {
                                    val pivot = regCat.pivot!!
                                    if (null != pivot.id && pivot.id!! > 0) {
                                        registrationCatIds.add(pivot.id.toString())
                                        val vals = prepareRegistrationCategory(appEditionId, pivot)
                                        val regCatCountQuery =
                                                ("SELECT COUNT(src_id) FROM voting_reg_cat_id"
                                                        + "  WHERE src_app_edition_id = " +
                                                        appEditionId + " AND src_id = " +
                                                        pivot.id)
                                        val cnt2 = DatabaseUtils.longForQuery(database, regCatCountQuery, null)
                                        if (cnt2 <= 0) {
                                            database.insertWithOnConflict("voting_reg_cat_id", null, vals, SQLiteDatabase.CONFLICT_REPLACE)
                                        } else {
                                            database.updateWithOnConflict("voting_reg_cat_id", vals, "src_app_edition_id = " +
                                                    appEditionId + " AND src_id = " +
                                                    pivot.id, null, SQLiteDatabase.CONFLICT_REPLACE)
                                        }
                                    }
                                }
                            }
                        }


                        voting.questions?.let {
                            val qnsLen = it.size
                            for (j in 0 until qnsLen) {
                                val question = it[j]
                                if (null != question.id && question.id!! > 0) {
                                    qIds.add(question.id.toString())
                                    // participants is keyed by the question id as a string; a
                                    // missing map or key gives 0. For example, a map holding "45"
                                    // to 3 yields 3 for question 45.
                                    val answCount = responseData.participants?.get(question.id.toString())
                                            ?: 0

                                    println("####participantCount = $answCount")
                                    val vals = prepareQuestionValues(appEditionId, question, answCount)

                                    val qCountQuery = ("SELECT COUNT(vq_id) FROM voting_questions"
                                            + "  WHERE vq_app_edition_id = " +
                                            appEditionId + " AND vq_id = " +
                                            question.id)
                                    val cnt2 = DatabaseUtils.longForQuery(database, qCountQuery, null)
                                    val id2: Long
                                    if (cnt2 <= 0) {
                                        id2 = database.insertWithOnConflict("voting_questions", null, vals, SQLiteDatabase.CONFLICT_REPLACE)
                                    } else {
                                        id2 = database.updateWithOnConflict("voting_questions", vals, "vq_app_edition_id = " +
                                                appEditionId + " AND vq_id = " +
                                                question.id, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                                    }
                                    // Options follow the same gate as questions: they are written
                                    // only if the question row was inserted or updated.
                                    if (id2 > 0) {
                                        // save the options
                                        question.options?.let {
                                            val optionsLen = it.size
                                            for (k in 0 until optionsLen) {
                                                val option = it[k]
                                                // Options with a null or non-positive id are neither
                                                // stored nor listed, so an existing row with that id
                                                // is left to the edition-wide cleanup.
                                                if (null != option.id && option.id!! > 0) {
                                                    optionIds.add(option.id.toString())
                                                    val optionVals = prepareOptionValues(appEditionId, option)

                                                    val optCountQuery = ("SELECT COUNT(vo_id) FROM voting_options"
                                                            + "  WHERE vo_app_edition_id = " +
                                                            appEditionId + " AND vo_id = " +
                                                            option.id)
                                                    val cnt3 = DatabaseUtils.longForQuery(database, optCountQuery, null)
                                                    if (cnt3 <= 0) {
                                                        database.insertWithOnConflict("voting_options", null, optionVals, SQLiteDatabase.CONFLICT_REPLACE)
                                                    } else {
                                                        database.updateWithOnConflict("voting_options", optionVals, "vo_app_edition_id = " +
                                                                appEditionId + " AND vo_id = " +
                                                                option.id, null, SQLiteDatabase.CONFLICT_REPLACE)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }


        // save answers
        responseData.myAnswers?.let {
            // Answers are processed independently of the subject loop, with the same
            // count-then-insert-or-update pattern. They are stored even when their subject or
            // question was skipped.
            val n = it.size
            for (i in 0 until n) {
                val answer = it[i]
                if (null != answer.id && answer.id!! > 0) {
                    answerIds.add(answer.id.toString())
                    val values = prepareAnswerValues(appEditionId, answer)
                    val countQuery = ("SELECT COUNT(va_id) FROM voting_answers"
                            + "  WHERE va_app_edition_id = " +
                            appEditionId + " AND va_id = " +
                            answer.id)
                    val cnt = DatabaseUtils.longForQuery(database, countQuery, null)
                    if (cnt <= 0) {
                        database.insertWithOnConflict("voting_answers", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                    } else {
                        database.updateWithOnConflict("voting_answers", values, "va_app_edition_id = " +
                                appEditionId + " AND va_id = " +
                                answer.id, null, SQLiteDatabase.CONFLICT_REPLACE)
                    }
                }
            }
        }


        // clear unfound data
        // voting_subjects
        if (subjectIds.size > 0) {
            // The collected ids serve both as the values in the NOT IN list and as its bind
            // arguments. For example, ids 3 and 5 delete every subject of this edition except 3
            // and 5. An empty list takes the else branch, which clears all subjects of the
            // edition.
            val subIds = (subjectIds.toTypedArray())
            val condStr = buildPlaceholders(subIds)
            database.delete("voting_subjects", "vs_app_edition_id = " +
                    appEditionId + " AND vs_id NOT IN (" + condStr + ")", subIds)
        } else {
            database.delete("voting_subjects", "vs_app_edition_id = " +
                    appEditionId, null)
        }


        // voting_questions
        if (qIds.size > 0) {
            // Question ids are pooled across every subject, so a question survives if any stored
            // subject listed it. Questions under skipped or failed subjects are dropped.
            val qIdSArr = (qIds.toTypedArray())
            val condStr = buildPlaceholders(qIdSArr)
            database.delete("voting_questions", "vq_app_edition_id = " +
                    appEditionId + " AND vq_id NOT IN (" + condStr + ")", qIdSArr)
        } else {
            database.delete("voting_questions", "vq_app_edition_id = " +
                    appEditionId, null)
        }


        // voting_options
        if (optionIds.size > 0) {
            // Options are kept only if their question was written in this run; options of any
            // other question in this edition are deleted.
            val optionIdsArr = (optionIds.toTypedArray())
            val condStr = buildPlaceholders(optionIdsArr)
            database.delete("voting_options", "vo_app_edition_id = " +
                    appEditionId + " AND vo_id NOT IN (" + condStr + ")", optionIdsArr)
        } else {
            database.delete("voting_options", "vo_app_edition_id = " +
                    appEditionId, null)
        }


        // voting_answers
        if (answerIds.size > 0) {
            // Any answer of this edition that the server did not return in myAnswers is removed,
            // including rows written earlier through updateAnswer.
            val answIdsArr = (answerIds.toTypedArray())
            val condStr = buildPlaceholders(answIdsArr)
            database.delete("voting_answers", "va_app_edition_id = " +
                    appEditionId + " AND va_id NOT IN (" + condStr + ")", answIdsArr)
        } else {
            database.delete("voting_answers", "va_app_edition_id = " +
                    appEditionId, null)
        }

        // voting reg cat
        if (registrationCatIds.size > 0) {
            // Pivot rows are pruned the same way, keyed on src_id and limited to the same edition.
            val idsArr = (registrationCatIds.toTypedArray())
            val condStr = buildPlaceholders(idsArr)
            database.delete("voting_reg_cat_id", "src_app_edition_id = " +
                    appEditionId + " AND src_id NOT IN (" + condStr + ")", idsArr)
        } else {
            database.delete("voting_reg_cat_id", "src_app_edition_id = " +
                    appEditionId, null)
        }

    }

    /**
     * Shared by the download loop and updateAnswer, so both write identical columns for an answer.
     */
    private fun prepareAnswerValues(appEditionId: Int, answer: VotingAnswer): ContentValues {
        val values = ContentValues()

        values.put("va_id", answer.id)
        values.put("va_subject_id", answer.subjectId)
        values.put("va_question_id", answer.questionId)
        values.put("va_option_id", answer.optionId)
        values.put("va_app_edition_id", appEditionId)
        values.put("va_device_id", answer.deviceId)
        values.put("va_created_on", answer.createdOn)
        values.put("va_updated_on", answer.updatedOn)
        return values
    }

    /**
     * Upserts one answer with the same existence check as the download; an answer whose id is null
     * or not positive is silently ignored, and nothing is returned.
     */
    fun updateAnswer(appEditionId: Int, answer: VotingAnswer) {
        if (null != answer.id && answer.id!! > 0) {
            val values = prepareAnswerValues(appEditionId, answer)
            val countQuery = ("SELECT COUNT(va_id) FROM voting_answers"
                    + "  WHERE va_app_edition_id = " +
                    appEditionId + " AND va_id = " +
                    answer.id)
            val cnt = DatabaseUtils.longForQuery(database, countQuery, null)
            if (cnt <= 0) {
                database.insertWithOnConflict("voting_answers", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            } else {
                database.updateWithOnConflict("voting_answers", values, "va_app_edition_id = " +
                        appEditionId + " AND va_id = " +
                        answer.id, null, SQLiteDatabase.CONFLICT_REPLACE)
            }

        }
    }

    /**
     * Matches on va_id alone, so a row with that id is removed from every edition; returns the
     * number of rows deleted, 0 when none matched.
     */
    fun deleteAnswer(answerId: Int): Int {
        return database.delete("voting_answers", "va_id = " + answerId, null)
    }

    /**
     * Fails fast when offline, raising the no_internet string with code 500 before any request is
     * built.
     */
    @Throws(WebServiceException::class)
    override fun execute2() {
        if (!helper.isNetworkConnected()) {

            val msg = helper.getStringRes(R.string.no_internet)
            throw WebServiceException(msg, 500)
        }
        // Every exception inside, including checkResponse failures and the null-body case, is
        // converted by toServiceException using errorMessage and 500.
        try {

            // Local rows are keyed by selectedAppEditionId, while the request's token, event and
            // edition values come from editionPreferences.
            val appEditionId = preferences.selectedAppEditionId
            val edition = preferences.editionPreferences
            val token = edition.token

            val queryMap = HashMap<String, String>()
            queryMap["token"] = token
            queryMap["event"] = edition.eventId.toString()
            queryMap["edition"] = edition.editionId.toString()

            // The helper's unique id is sent as device_id; it is the same kind of value stored in
            // va_device_id for answers.
            val deviceId = helper.appUniqueId
            queryMap["device_id"] = deviceId

            // execute() is Retrofit's synchronous call, so this method blocks its thread and has
            // to run off the Android main thread.
            val response = ApiService2.getInstance()
                    .createService(ApiService::class.java)
                    .getSubjects(queryMap).execute()

            // The response is checked before the body is read, so HTTP or service errors surface
            // through WebServiceErrors rather than as a missing body.
            WebServiceErrors.checkResponse(response, errorMessage)
            val responseData = response.body()
            // A successful response without a body is treated as an error: the
            // NullPointerException is caught below and rethrown as a WebServiceException.
            if (null != responseData) {
                saveSubjectDetails(appEditionId, responseData)
            } else {
                throw NullPointerException()
            }
        } catch (e: Exception) {
            throw WebServiceErrors.toServiceException(e, errorMessage, 500)
        }

    }
}

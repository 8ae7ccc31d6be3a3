/*
 * Reads voting subjects, questions and options for an app edition from local SQLite tables and
 * submits votes to the web service, keeping local answers in step with the server. loadSubjects
 * builds the list view and decides per subject whether the user may take part. loadSubject builds
 * one subject with its questions, each with its options and vote percentages. submitAnswer posts a
 * vote or its removal, then updates or deletes the local answer row. The Async methods run
 * matching task classes on new threads, which report through the given Handler.
 */
package com.dalnobex.event.dao.local

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.util.Log
import app.dao.remote.download.VotingDownload
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.model.voting.VotingOption
import com.dalnobex.event.dao.model.voting.VotingQuestion
import com.dalnobex.event.dao.model.voting.VotingResultResponse
import com.dalnobex.event.dao.model.voting.VotingSubmission
import com.dalnobex.event.dao.model.voting.Voting
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.AppConstants
import com.dalnobex.event.utils.WebServiceErrors

class VotingDao(internal val dataManager: AppProvider) {
    internal val database: SQLiteDatabase = dataManager.sqLiteDatabase
    private val preferences = dataManager.appPreferenceManager

    internal fun loadSubjects(appEditionId: Int): List<Voting> {
        // Stays 0 when no user is logged in or the category lookup throws, so only rows stored
        // with category 0 can match in countRegCategories.
        var regCategoryId = 0

        try {
            if (preferences.editionPreferences.isUserLoggedIn) {
                regCategoryId = LoginDao(dataManager).getRegistrationCategoryId(appEditionId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val subjects = ArrayList<Voting>()
        // Newest subjects come first, with vs_created_on compared as text without case.
        val sql = "SELECT * FROM voting_subjects " +
                " WHERE vs_app_edition_id = $appEditionId" +
                " ORDER BY vs_created_on COLLATE NOCASE DESC"
        val cursor = database.rawQuery(sql, null)
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val subjectDto = Voting().parseCursorDetail(cursor)
                val subjectId = subjectDto.id ?: 0

                // Subjects not open to all are active only for the user's registration category
                if (subjectDto.availableForAll != null && subjectDto.availableForAll == 0)
                    // For example, a subject with availableForAll 0 and no voting_reg_cat_id row
                    // for category 7 becomes inactive, while a null availableForAll counts as
                    // open.
                    subjectDto.active = countRegCategories(appEditionId, subjectId, regCategoryId) > 0
                else
                    subjectDto.active = true

                val questionCount = countQuestions(appEditionId, subjectId)
                // completed is set whenever at least one question for the subject is stored in
                // this edition.
                subjectDto.completed = questionCount > 0
                subjects.add(subjectDto)
                cursor.moveToNext()
            }
        }
        cursor.close()
        return subjects
    }

    private fun countRegCategories(appEditionId: Int, subjectId: Int, regCategoryId: Int): Int {
        val sql = "SELECT COUNT(src_id) FROM voting_reg_cat_id " +
                " WHERE src_app_edition_id = $appEditionId " +
                " AND src_subject_id = $subjectId " +
                " AND src_reg_cat_id = $regCategoryId "
        // longForQuery returns the single COUNT value, which is converted to Int.
        return DatabaseUtils.longForQuery(database, sql, null).toInt()
    }

    private fun countQuestions(appEditionId: Int, subjectId: Int): Int {
        val sql = "SELECT COUNT(vq_id) FROM voting_questions " +
                " WHERE vq_app_edition_id = $appEditionId" +
                " AND vq_subject_id = $subjectId "
        return DatabaseUtils.longForQuery(database, sql, null).toInt()
    }

    /**
     * The inner join means a subject with no stored questions is reported as not found. Only the
     * first joined row is parsed for the subject's own fields, and the questions are loaded by a
     * separate query.
     */
    internal fun loadSubject(appEditionId: Int, subjectId: Int): Voting {
        val sql = "SELECT * FROM voting_subjects VS " +
                " INNER JOIN voting_questions VQ " +
                " ON VS.vs_id = VQ.vq_subject_id" +
                " AND VS.vs_app_edition_id = VQ.vq_app_edition_id " +
                " WHERE VS.vs_app_edition_id = $appEditionId" +
                " AND VS.vs_id = $subjectId"
        val cursor = database.rawQuery(sql, null)

        if (cursor.moveToFirst() == false) {
            cursor.close()
            throw NullPointerException("Subject not found")
        }

        val subjectDto = Voting().parseCursorDetail(cursor)
        subjectDto.questions = loadQuestions(appEditionId, subjectId)

        cursor.close()
        return subjectDto
    }

    /**
     * Sets the local status to Closed. Any database error is swallowed, so submitAnswer still
     * throws its Voting Closed exception.
     */
    private fun markSubjectClosed(subjectId: Int) {
        try {
            val values = ContentValues()
            values.put("vs_voting_status", "Closed")
            val result = database.update("voting_subjects", values, "vs_id = $subjectId", null)
            Log.d("UPDATE", "####result = $result")
        } catch (ignore: Exception) {
        }

    }

    private fun loadQuestions(appEditionId: Int, subjectId: Int): List<VotingQuestion> {
        val list = ArrayList<VotingQuestion>()

        val sql = "SELECT * FROM voting_questions " +
                " WHERE vq_app_edition_id = $appEditionId" +
                " AND vq_subject_id = $subjectId " +
                " ORDER BY vq_order COLLATE NOCASE ASC"

        val cursor = database.rawQuery(sql, null)
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val questionDto = VotingQuestion().parseCursorDetail(cursor)
                val questionId = questionDto.id ?: 0
                // Options are fetched with one query per question.
                questionDto.options = loadOptions(appEditionId, questionId)
                list.add(questionDto)
                cursor.moveToNext()
            }
        }
        cursor.close()

        return list
    }

    private fun loadOptions(appEditionId: Int, questionId: Int): List<VotingOption> {
        val list = ArrayList<VotingOption>()

        // Each option row carries its share of the question's total answers, so 3 answers out of
        // 12 gives 25.0. The left join keeps options nobody answered, and grouping by option id
        // keeps one row per option when several answers match.
        val sql = "SELECT *, CAST((vo_answer_count * 100.0 / vq_answer_count) as decimal(5,2)) AS percentage FROM voting_options VO " +
                " INNER JOIN voting_questions VQ ON VQ.vq_id = VO.vo_question_id " +
                " AND VQ.vq_app_edition_id = VO.vo_app_edition_id " +
                " LEFT JOIN voting_answers VA ON VA.va_option_id = VO.vo_id " +
                " AND VA.va_app_edition_id = VO.vo_app_edition_id " +
                " WHERE VO.vo_app_edition_id = $appEditionId" +
                " AND VO.vo_question_id = $questionId " +
                " GROUP BY VO.vo_id ORDER BY VO.vo_order COLLATE NOCASE ASC;"

        val cursor = database.rawQuery(sql, null)
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val optionDto = VotingOption().parseCursorDetail(cursor)
                // totalAnswerCount comes from the joined question, so every option of a question
                // gets the same total.
                optionDto.totalAnswerCount = cursor.getInt(cursor.getColumnIndex("vq_answer_count"))
                optionDto.totalPercentage = cursor.getFloat(cursor.getColumnIndex("percentage"))

                var optionId = optionDto.id
                var selectedOptionId = cursor.getInt(cursor.getColumnIndex("va_option_id"))
                // An option is checked when the joined answer row points at it, and answerId is
                // read from that same joined row.
                optionDto.checked = optionId != null && optionId == selectedOptionId

                optionDto.answerId = cursor.getInt(cursor.getColumnIndex("va_id"))
                list.add(optionDto)
                cursor.moveToNext()
            }
        }
        cursor.close()

        return list
    }

    @Throws(Exception::class)
    fun submitAnswer(appEditionId: Int, subjectId: Int, questionId: Int, optionId: Int, answerId: Int?, deleteExisting: Boolean):VotingResultResponse? {
        // Ids of zero or below are rejected with code 405 before any request is made.
        if (subjectId <= 0 || questionId <= 0 || optionId <= 0) {
            throw WebServiceException(AppConstants.defaultErrorMessage, 405)
        }

        val editionPreferences = preferences.editionPreferences
        val votingSubmission = VotingSubmission()
        votingSubmission.eventId = editionPreferences.eventId
        votingSubmission.editionId = editionPreferences.editionId
        votingSubmission.subjectId = subjectId
        votingSubmission.questionId = questionId
        votingSubmission.optionId = optionId

        // An answer id is sent only when removing an existing answer with a positive id; otherwise
        // the field is left unset.
        if (deleteExisting && answerId != null && answerId > 0) {
            votingSubmission.answerId = answerId
        }
        votingSubmission.deviceId = dataManager.appUniqueId

        val headerToken = editionPreferences.token
        val response = ApiService2.getInstance().createService(ApiService::class.java).updateAnswer(headerToken, votingSubmission).execute()
        val code = response.code()

        // 405 means voting on this subject has been closed
        if (code == 405) {
            // The local subject is marked Closed before the exception is thrown, so later reads
            // show the closed status.
            markSubjectClosed(subjectId)
            throw WebServiceException("Voting Closed", code)
        }

        WebServiceErrors.checkResponse(response, "Selection Failed")

        val responseData = response.body()
        val answer = responseData?.data

        // After a removal, the local answer row with that id is deleted. Otherwise the answer from
        // the response body is stored, and answer!! throws a NullPointerException if the body has
        // no data.
        if (deleteExisting && answerId != null && answerId > 0) {
            val result = VotingDownload(dataManager).deleteAnswer(answerId)
            Log.d("Delete", "####deleteAnswer = $result")
        } else {
            VotingDownload(dataManager).updateAnswer(appEditionId, answer!!)
        }
        return responseData
    }

    /**
     * Each Async method starts a new Thread per call, and results arrive only through the Handler.
     */
    fun loadSubjectAsync(editionId: Int, subjectId: Int, handler: Handler) {
        val task = VotingSubjectLoadTask(this, handler, editionId, subjectId)
        Thread(task).start()
    }

    fun loadSubjectsAsync(editionId: Int, isGuest: Boolean,  handler: Handler) {
        val task = VotingSyncLoadTask(this, handler, editionId, isGuest)
        Thread(task).start()
    }

    fun setSubjectStatusAsync(editionId: Int, activate: Boolean, handler: Handler) {
        // VotingAccessUpdateTask takes the activate flag before the edition id.
        val task = VotingAccessUpdateTask(this, handler, activate, editionId)
        Thread(task).start()
    }

    fun submitAnswerAsync(editionId: Int, subjectId: Int, questionId: Int, optionId: Int, answerId: Int?, deleteExisting: Boolean, handler: Handler) {
        val task = VoteUpdateTask(this, handler, editionId, subjectId, questionId, optionId, answerId, deleteExisting)
        Thread(task).start()
    }
}

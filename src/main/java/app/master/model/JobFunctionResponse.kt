/*
 * Holds a parsed job-function list response: a nullable list of entries under the "data" key and a
 * success flag under "response". Each JobFunctionData carries an id, a name and an integer status,
 * while Pivot holds an industry-to-job-function link with its timestamps kept as raw strings.
 */
package app.master.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JobFunctionResponse {
    @SerializedName("data")
    @Expose
    private var jobFunctionData: List<JobFunctionData>? = null

    @SerializedName("response")
    @Expose
    var response: Boolean = false

    /**
     * Returns null when the payload had no "data" key or sent it as JSON null.
     */
    fun getjobFunctionData(): List<JobFunctionData>? {
        return jobFunctionData
    }

    fun setJobFunctionData(jobFunctionData: List<JobFunctionData>) {
        this.jobFunctionData = jobFunctionData
    }

    class JobFunctionData {

        @SerializedName("status")
        @Expose
        var status: Int? = null

        @SerializedName("job_function_id")
        @Expose
        var jobFunctionId: Int? = null

        @SerializedName("job_function")
        @Expose
        var jobFunction: String? = null

        constructor()

        /**
         * Builds an entry locally without a status, which stays null.
         */
        constructor(jobFunctionId: Int?, jobFunction: String) {
            this.jobFunctionId = jobFunctionId
            this.jobFunction = jobFunction
        }

    }

    class Pivot {

        @SerializedName("updated_at")
        @Expose
        var updatedAt: String? = null

        @SerializedName("created_at")
        @Expose
        var createdAt: String? = null

        @SerializedName("job_function_id")
        @Expose
        var jobFunctionId: Int? = null

        @SerializedName("industry_id")
        @Expose
        var industryId: Int? = null

    }
}

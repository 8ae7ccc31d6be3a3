/*
 * Holds a generic id/text option with a checked flag for selection, plus a comparator that orders
 * options by their text.
 */
package app.master.model

import java.util.Comparator

class MasterData {
    var valueId: Int = 0

    var value: String? = null

    private var status: Boolean = false

    var isChecked: Boolean = false

    constructor()

    constructor(valueId: Int, value: String, isReadOnly: Boolean) {
        this.valueId = valueId
        this.value = value
        // The third constructor argument is kept in the private status flag.
        this.status = isReadOnly
    }

    /**
     * String Value compare Class
     */
    class MasterValueCompare : Comparator<MasterData> {
        /**
         * Null or empty values sort after all others. For example, "beta" against "Alpha" compares
         * ignoring case and returns a positive number, so "Alpha" comes first.
         */
        override fun compare(masterData1: MasterData, masterData2: MasterData): Int {
            // Making Null value last
            return if (masterData1.value.isNullOrEmpty() && masterData2.value.isNullOrEmpty())
                0
            else
                if (masterData1.value.isNullOrEmpty()) 1 else if (masterData2.value.isNullOrEmpty()) -1 else masterData1.value!!.compareTo(masterData2.value!!, true)
        }


    }
}

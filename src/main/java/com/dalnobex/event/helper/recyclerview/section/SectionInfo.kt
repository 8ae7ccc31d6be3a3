/*
 * Mutable record of one section's title, first item position, item count and sectioned position.
 */
package com.dalnobex.event.helper.recyclerview.section

open class SectionInfo {
    var title: String? = null
    var firstPosition: Int = 0
    var count: Int = 0
    var sectionedPosition: Int = 0

    constructor()

    constructor(firstPosition: Int, title: String) {
        this.firstPosition = firstPosition
        this.title = title
    }

}

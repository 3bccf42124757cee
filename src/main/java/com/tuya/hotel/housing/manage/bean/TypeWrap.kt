/*
 * Pairs a name and an integer id with a chosen flag; the empty constructor leaves the id at -1.
 */
package com.tuya.hotel.housing.manage.bean

class TypeWrap {
    var name = ""
    var id = -1
    var choose = false

    constructor()

    constructor(name: String, id: Int, choose: Boolean) {
        this.name = name
        this.id = id
        this.choose = choose
    }

}

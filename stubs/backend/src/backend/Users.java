/*
 * Backend stand-in: the routes of the user centre: members, addresses, collections that a data file alone can't answer.
 */
package backend;

class Users {

    static void register() {
    }
}

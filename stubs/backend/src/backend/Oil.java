/*
 * Backend stand-in: the routes of the oil-card module that a data file alone can't answer.
 */
package backend;

class Oil {

    static void register() {
    }
}

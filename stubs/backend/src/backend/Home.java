/*
 * Backend stand-in: the routes of home, food, shops and search that a data file alone can't answer.
 */
package backend;

class Home {

    static void register() {
    }
}

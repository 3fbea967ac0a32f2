/*
 * Backend stand-in: the routes of the start path (comment tags, hot words, version, start-up ads, agents) that a data file alone can't answer.
 */
package backend;

class Core {

    static void register() {
    }
}

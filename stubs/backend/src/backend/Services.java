/*
 * Backend stand-in: the routes of local services, bookings, the points store and the courier track that a data file alone can't answer.
 */
package backend;

class Services {

    static void register() {
    }
}

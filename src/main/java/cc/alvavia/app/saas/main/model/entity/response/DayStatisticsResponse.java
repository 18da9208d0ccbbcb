/*
 * Declares an empty class with no fields or methods.
 */
package cc.alvavia.app.saas.main.model.entity.response;

public class DayStatisticsResponse {
}

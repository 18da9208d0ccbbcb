/*
 * Carries only the success flag of a file deletion answer.
 */
package cc.alvavia.app.saas.main.model.entity.response;

/**
 * Answer of deleteRow.
 */
public class FileDelResponse {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}

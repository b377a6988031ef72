/*
 * Implements the bulk inventory endpoints as a REST controller that exists only when the
 * tapiVersion property equals Tapi213; with the property absent no bean is created. Each handler
 * logs the request at debug level and hands the context type to BulkInventoryServiceImpl. Only the
 * create handler changes its input, by rewriting the fields filter for the common context. Only
 * create carries BlockedDuringSync; the other three carry just SyncInterceptor.
 */
package com.nokia.nrct.tapi.bulkinventory.controller;

import com.nokia.nrct.tapi.common.annotation.BlockedDuringSync;
import com.nokia.nrct.tapi.common.annotation.SyncInterceptor;
import com.nokia.nrct.tapi.controller.service.impl.BulkInventoryServiceImpl;
import com.nokia.nrct.tapi.model.model.proprietary.BulkInvContextType;
import com.nokia.nrct.tapi.model.model.proprietary.BulkInvStatus;

import jakarta.servlet.http.HttpServletResponse;

import java.io.FileNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

@RestController("nokia-bulk-inventory")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class BulkInventoryApiImpl implements BulkInventoryApi {

    /**
     * Field injection of the single service instance that all four handlers delegate to.
     */
    @Autowired
    BulkInventoryServiceImpl bulkInventoryServiceImpl;

    private static final Logger log = LoggerFactory.getLogger(BulkInventoryApiImpl.class);

    @Override
    @BlockedDuringSync
    @SyncInterceptor
    public void createWsrcBulkInventoryFile(String contextType, String fields) {
        if (log.isDebugEnabled()) {
            log.debug("Method : POST /bulk-inventory/context-type={}/", contextType);
        }
        // For every context type other than the common context, the caller's fields value,
        // including null, goes to the service unchanged.
        String lFields = fields;
        // The common context is always requested with the "*int*" prefix; given fields are grouped after it
        if (BulkInvContextType.fromValue(contextType) == BulkInvContextType.COMMON_CONTEXT) {
            // Replaces any caller value entirely when fields is null or empty, so the common context
            // still gets the "*int*" prefix.
            lFields = "*int*";
            if (fields != null && !fields.isEmpty()) {
                char lFirstChar = fields.charAt(0);
                // A filter that already opens with a bracket is appended as is, and any other
                // value is wrapped in parentheses. For example, "(uuid;name)" becomes
                // "*int*(uuid;name)" and "uuid" becomes "*int*(uuid)".
                if (lFirstChar == '(' || lFirstChar == '[' || lFirstChar == '{') {
                    lFields += fields;
                } else {
                    lFields += "(" + fields + ")";
                }
            }
        }
        // The original contextType string, not the parsed enum, is what the service receives.
        bulkInventoryServiceImpl.startBulkDataGeneration(contextType, lFields);
    }

    @Override
    @SyncInterceptor
    public ResponseEntity<BulkInvStatus> getWSRCBulkInventoryStatus(String contextType) {
        if (log.isDebugEnabled()) {
            log.debug("Method : GET /bulk-inventory/context-type={}/status/", contextType);
        }
        // The status object from the service is always wrapped with 200 OK, whatever it contains.
        return new ResponseEntity<>(bulkInventoryServiceImpl.getInventoryStatus(contextType), HttpStatus.OK);
    }

    @Override
    @SyncInterceptor
    public void deleteWsrcBulkInventoryFile(String contextType) throws FileNotFoundException {
        if (log.isDebugEnabled()) {
            log.debug("Method : DELETE /bulk-inventory/context-type={}/", contextType);
        }
        // A FileNotFoundException raised by the service propagates out of the handler unchanged.
        bulkInventoryServiceImpl.deleteInventoryFile(contextType);
    }

    @Override
    @SyncInterceptor
    public void downloadWsrcBulkInventoryFile(String contextType, HttpServletResponse response)
        throws FileNotFoundException {
        if (log.isDebugEnabled()) {
            log.debug("Method : GET /bulk-inventory/context-type={}/", contextType);
        }
        // The service writes the file into the servlet response, so nothing is returned here.
        bulkInventoryServiceImpl.downloadInventoryFile(contextType, response);
    }

}

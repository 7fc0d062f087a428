package com.dalleria.appironlib.verify.task;

import com.dalleria.appironlib.device.CryptoHelper;
import com.dalleria.appironlib.text.MessageDecoder;
import com.dalleria.appironlib.verify.error.VerifyException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Task를 실행하고 Task의 결과를 반환한다.
 */
public abstract class TaskRunner {


    /**
     * Excute Task
     * @param task 실행할 Task
     * @param <T> 실행 결과의 타입
     * @return Task의 실행 결과
     * @throws VerifyException 작업 처리에서의 예외
     */
    public <T> T runTask(final Callable<T> task) throws VerifyException {
        ExecutorService service = Executors.newSingleThreadExecutor();
        try {
            return service.submit(task).get();
        } catch (InterruptedException e) {
            throw new VerifyException(1, MessageDecoder.decode("") + e.getMessage());
        } catch (ExecutionException e) {
            if (e.getCause() instanceof VerifyException) {
                throw (VerifyException) e.getCause();
            } else {
                throw new VerifyException(2, CryptoHelper.decodeText("") + e.getMessage());
            }
        } finally {
            service.shutdownNow();
        }
    }

    /**
     * 전체 작업을 실행한다.
     * @throws VerifyException 작업 처리에서의 예외
     */
    public abstract void execute() throws VerifyException;

}

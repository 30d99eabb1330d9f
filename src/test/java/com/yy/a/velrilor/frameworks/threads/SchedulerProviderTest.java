package com.yy.a.velrilor.frameworks.threads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's threads: the main executor posts even from the main thread and drops a command that
 * throws without losing the next; the single-thread scheduler keeps work in order on one thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulerProviderTest {

    @Test
    public void mainExecutorPostsAndSurvivesAThrowingCommand() {
        List<String> ran = new ArrayList<>();
        SchedulerProvider.MainExecutor main = SchedulerProvider.getInstance().getMainExecutor();
        main.execute(() -> ran.add("first"));
        main.execute(() -> {
            throw new IllegalStateException("dropped");
        });
        main.execute(() -> ran.add("after the throw"));
        assertTrue("runs after the caller returns", ran.isEmpty());

        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("first", "after the throw"), ran);
    }

    @Test
    public void singleThreadSchedulerKeepsOrderOnOneThread() throws Exception {
        List<Integer> order = new CopyOnWriteArrayList<>();
        List<Thread> threads = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(50);
        for (int i = 0; i < 50; i++) {
            final int n = i;
            SchedulerProvider.getInstance().getSingleThreadScheduler().scheduleDirect(() -> {
                order.add(n);
                threads.add(Thread.currentThread());
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 50; i++) {
            assertEquals(i, (int) order.get(i));
            assertEquals(threads.get(0), threads.get(i));
        }
    }
}

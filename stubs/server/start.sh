#!/usr/bin/env bash
# Starts the store's stand-in server (StoreServer.java) in the background on the given port
# (18080, the default of the build's store.url, when none is given) and waits until it answers.
cd "$(dirname "$0")/../.."
port=${1:-18080}
mkdir -p target
java stubs/server/StoreServer.java "$port" > target/store-server.log 2>&1 &
echo $! > stubs/server/.pid
for _ in $(seq 1 60); do
    curl -s -o /dev/null "http://127.0.0.1:$port/" && exit 0
    sleep 0.5
done
echo "the store stand-in did not start:" >&2
cat target/store-server.log >&2
exit 1

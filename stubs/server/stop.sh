#!/usr/bin/env bash
# Stops the server that start.sh started.
cd "$(dirname "$0")"
[ -f .pid ] && kill "$(cat .pid)" 2>/dev/null
rm -f .pid
exit 0

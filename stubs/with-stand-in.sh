#!/usr/bin/env bash
# Runs a command (e.g. `mvn -B test`) with the stand-in server (stubs/StandIn.java)
# running; appends -Dstand-in.port=<port> -Dstand-in.log=<log file> to it.
# Usage: bash stubs/with-stand-in.sh <command> [args...]
set -euo pipefail

if [ $# -eq 0 ]; then
    echo "usage: $0 <command> [args...]" >&2
    exit 2
fi
cd "$(dirname "$0")/.."

log=$(mktemp "${TMPDIR:-/tmp}/stand-in.XXXXXX.log")
java stubs/StandIn.java 0 >"$log" 2>&1 &
pid=$!

stop() {
    if kill -0 "$pid" 2>/dev/null; then
        kill "$pid" 2>/dev/null || true
        wait "$pid" 2>/dev/null || true
    fi
}
trap stop EXIT
trap "exit 130" INT
trap "exit 143" TERM

fail() {
    echo "stand-in: $1; its log ($log):" >&2
    cat "$log" >&2
    exit 1
}

# Wait for the "stand-in listening on 127.0.0.1:<port>" line.
port=""
for _ in $(seq 1 600); do
    line=$(head -n 1 "$log" 2>/dev/null || true)
    if [[ $line =~ ^stand-in\ listening\ on\ 127\.0\.0\.1:([0-9]+)$ ]]; then
        port=${BASH_REMATCH[1]}
        break
    fi
    kill -0 "$pid" 2>/dev/null || fail "server exited"
    sleep 0.1
done
[ -n "$port" ] || fail "server did not start within 60 s"

# Check that it answers, through the proxy as the app does.
expected='{"success":true,"data":{"idpuerto":"3"'
if command -v curl >/dev/null 2>&1; then
    answer=$(curl -s --max-time 10 -x "http://127.0.0.1:$port" \
        -d action=selectByIdPuerto -d idpuerto=3 http://www.backend.example/api/puerto.php || true)
else
    body='action=selectByIdPuerto&idpuerto=3'
    answer=$(
        exec 3<>"/dev/tcp/127.0.0.1/$port" || exit 0
        printf 'POST http://www.backend.example/api/puerto.php HTTP/1.1\r\nHost: www.backend.example\r\nContent-Type: application/x-www-form-urlencoded\r\nContent-Length: %d\r\nConnection: close\r\n\r\n%s' \
            "${#body}" "$body" >&3
        timeout 10 cat <&3 || true
    )
fi
[[ $answer == *"$expected"* ]] || fail "server does not answer as expected (got: $answer)"

status=0
"$@" "-Dstand-in.port=$port" "-Dstand-in.log=$log" || status=$?
exit "$status"
